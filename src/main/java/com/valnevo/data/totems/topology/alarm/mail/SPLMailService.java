/*
 * Contract for sending and receiving mail and for changing the mail server settings at runtime.
 */
package com.valnevo.data.totems.topology.alarm.mail;

import com.valnevo.data.totems.topology.alarm.mail.message.MailServerMessage;
import com.valnevo.data.totems.topology.alarm.mail.message.SPLMailMessage;

public interface SPLMailService {

    void sendMessage(SPLMailMessage mailMessage) throws Exception;

    Object receiveMessage() throws Exception;

    void exit() throws Exception;

    /**
     * Passes new server settings to whatever is handling mail.
     */
    void updateServerMessage(MailServerMessage mailServerMessage);

}
