/*
 * Contract for sending one or more mail messages and for replacing the server settings that later
 * sends use.
 */
package com.valnevo.data.totems.topology.alarm.mail.sender;

import com.valnevo.data.totems.topology.alarm.mail.message.MailServerMessage;
import com.valnevo.data.totems.topology.alarm.mail.message.SPLMailMessage;

/**
 * 邮件发送方式.
 * 
 */
public interface MailSender {

    public void send(SPLMailMessage... mailMessages) throws Exception;

    public void updateServer(MailServerMessage serverMessage);

}
