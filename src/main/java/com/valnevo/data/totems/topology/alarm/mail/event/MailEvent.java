/*
 * Event that carries new mail server settings from SPLMailServiceImpl to listeners such as
 * MailImpl.
 */
package com.valnevo.data.totems.topology.alarm.mail.event;

import com.valnevo.data.totems.topology.alarm.mail.message.MailServerMessage;

import org.springframework.beans.factory.annotation.Autowired;

public class MailEvent extends Event {
    @Autowired
    private MailServerMessage mailServerMessage;

    /**
     * Stores the settings object passed in, which may later be replaced through the setter.
     */
    public MailEvent(MailServerMessage mailServerMessage){
        this.mailServerMessage = mailServerMessage;
    }

    public MailServerMessage getMailServerMessage() {
        return mailServerMessage;
    }

    public void setMailServerMessage(MailServerMessage mailServerMessage) {
        this.mailServerMessage = mailServerMessage;
    }
}
