/*
 * Adapts a MailSender for callers and for events: send passes one message straight to the sender,
 * and handleEvent ignores anything but a MailEvent, whose server settings it hands to the sender's
 * updateServer for use by later sends. receive always returns null.
 */
package com.valnevo.data.totems.topology.alarm.mail.impl;

import com.valnevo.data.totems.topology.alarm.mail.event.Event;
import com.valnevo.data.totems.topology.alarm.mail.event.EventListener;
import com.valnevo.data.totems.topology.alarm.mail.event.MailEvent;
import com.valnevo.data.totems.topology.alarm.mail.message.SPLMailMessage;
import com.valnevo.data.totems.topology.alarm.mail.sender.MailSender;
import com.valnevo.data.totems.topology.alarm.mail.sender.MailSenderImpl;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 邮件发送方.
 * 
 */

public class MailImpl implements EventListener {

    @Autowired
    private MailSender mailSenderImpl;

    /**
     * If the container applies field injection, it runs after this constructor and replaces the
     * sender built here.
     */
    public MailImpl() {
        this.mailSenderImpl = new MailSenderImpl();
    }

    public void send(SPLMailMessage message) throws Exception {
        mailSenderImpl.send(message);
    }

    public Object receive() throws Exception {
        return null;
    }

    @Override
    public void handleEvent(Event event) throws Throwable {
        if(!(event instanceof MailEvent)) {
            return;
        }
        mailSenderImpl.updateServer(((MailEvent) event).getMailServerMessage());
	}

}
