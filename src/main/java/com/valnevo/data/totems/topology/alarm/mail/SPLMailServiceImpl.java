/*
 * Mail service that hands send and receive calls to a MailImpl and passes server-settings changes
 * to it through the static EventDispatcher. Each constructed instance registers its own MailImpl
 * as an untyped listener.
 */
package com.valnevo.data.totems.topology.alarm.mail;

import com.valnevo.data.totems.topology.alarm.mail.event.EventDispatcher;
import com.valnevo.data.totems.topology.alarm.mail.event.MailEvent;
import com.valnevo.data.totems.topology.alarm.mail.impl.MailImpl;
import com.valnevo.data.totems.topology.alarm.mail.message.MailServerMessage;
import com.valnevo.data.totems.topology.alarm.mail.message.SPLMailMessage;

import org.springframework.beans.factory.annotation.Autowired;

public class SPLMailServiceImpl implements SPLMailService {

    @Autowired
    private MailImpl mailImpl;

    /**
     * Creates the service with no server settings; updateServerMessage returns at once on null.
     */
    public SPLMailServiceImpl(){
        this(null);
    }

    public SPLMailServiceImpl(MailServerMessage mailServerMessage){
        this.mailImpl = new MailImpl();
        // Registration happens before updateServerMessage so the new MailImpl is already in the
        // dispatcher's untyped set when the settings event is sent.
        EventDispatcher.addEventListener(this.mailImpl);
        updateServerMessage(mailServerMessage);
    }

    public void sendMessage(SPLMailMessage mailMessage) throws Exception{
        mailImpl.send(mailMessage);
    }

    public Object receiveMessage() throws Exception{
        return mailImpl.receive();
    }

    /**
     * Does nothing and keeps no state to release.
     */
    public void exit(){}

    /**
     * Wraps the settings in a MailEvent and dispatches it. Listener failures are printed rather
     * than thrown, so callers never see them.
     */
    public void updateServerMessage(MailServerMessage mailServerMessage){
        if (mailServerMessage == null){
            return;
        }
        try {
            EventDispatcher.dispatchEvent(new MailEvent(mailServerMessage));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
