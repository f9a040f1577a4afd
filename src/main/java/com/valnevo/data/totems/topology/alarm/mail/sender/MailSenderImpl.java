/*
 * Turns SPLMailMessage objects into MIME messages and sends them over one transport connection,
 * using the server settings last given through updateServer or injection. send builds a mail
 * session from those settings and converts every message through MailHelper, then doSend connects,
 * sends each message and closes the connection. Failures come back as MailException with a numeric
 * code: 0 unknown host, 1 failed login, 4 other connection errors, 2 send errors, 553 for that
 * SMTP reply, 3 close failure. The settings must be set before send is called, since send reads
 * them without a null check.
 */
package com.valnevo.data.totems.topology.alarm.mail.sender;

import com.valnevo.data.totems.topology.alarm.mail.exception.MailException;
import com.valnevo.data.totems.topology.alarm.mail.impl.MailHelper;
import com.valnevo.data.totems.topology.alarm.mail.message.MailServerMessage;
import com.valnevo.data.totems.topology.alarm.mail.message.SPLMailMessage;
import com.sun.mail.smtp.SMTPSendFailedException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import javax.mail.Address;
import javax.mail.AuthenticationFailedException;
import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 邮件发送方式实现.
 * 
 */
public class MailSenderImpl implements MailSender {
    private static final String HEADER_MESSAGE_ID = "Message-ID";

    @Autowired
    private MailServerMessage serverMessage;

    @Autowired
    private MailHelper mimeMessageHelper;

    /**
     * Builds its own MailHelper; field injection by the container, which runs after construction,
     * would replace it.
     */
    public MailSenderImpl() {
        this.mimeMessageHelper = new MailHelper();
    }

    @Override
    public void send(SPLMailMessage... mailMessages) throws Exception {
        // The session, the default sender and the connection details all use the settings read
        // here once.
        MailServerMessage serverMessage = this.serverMessage;
        Session session = getSession(serverMessage);
        // Kept the same length as the input so index i matches; a message that fails to build
        // ends the send before anything is sent.
        MimeMessage[] mimeMessages = new MimeMessage[mailMessages.length];

        {
            for (int i = 0; i < mailMessages.length; i++) {
                try
                {
                    SPLMailMessage hsmMailMessage = mailMessages[i];
                    // A message without a sender gets the server's default from address, and this
                    // is set on the caller's message object itself.
                    if (hsmMailMessage.getFrom() == null)
                    {
                        hsmMailMessage.setFrom(serverMessage.getFrom());
                    }

                    MimeMessage mimeMessage = this.mimeMessageHelper.createMimeMessage(session, hsmMailMessage);
                    mimeMessages[i] = mimeMessage;
                } catch (Exception e) {
                    // One message failing to build stops the send and is reported to the caller.
                    e.printStackTrace();
                    throw e;
                }
            }
        }
        // With an empty message list no MIME message is built, yet doSend still connects to the
        // server and closes again.
        doSend(serverMessage, session, mimeMessages, mailMessages);
    }

    /**
     * Opens one connection, sends the built messages in order, and once connected always closes
     * the connection. Null entries in mimeMessages are skipped, and mailMessages is not read here.
     */
    private void doSend(MailServerMessage serverMessage, Session session, MimeMessage[] mimeMessages, SPLMailMessage[] mailMessages) throws MailException {

        Transport transport;
        String host = serverMessage.getHost();
        try {
            // The host is resolved first so an unknown host gets its own error code (0); the
            // connection then uses the host name so the server identity can be checked.
            InetAddress hostInetAddress = InetAddress.getByName(host);
            transport = getTransport(session);
            // The catch order below matters: AuthenticationFailedException is a subclass of
            // MessagingException, so it must stay ahead of that branch to keep code 1 rather than
            // 4.
            transport.connect(host, serverMessage.getPort(), serverMessage.getUsername(), serverMessage.getPassword());
        } catch (UnknownHostException ex) {
            throw new MailException(0, "unknown host exception Host[" + host + "] User[" + serverMessage.getUsername() + "]", ex);
        } catch (AuthenticationFailedException ex) {
            throw new MailException(1,
                    "AuthenticationFailedException UseName[" + serverMessage.getUsername() + "]", ex);
        } catch (MessagingException ex) {
            throw new MailException(4, "Mail server connection failed Host[" + host + "] User[" + serverMessage.getUsername() + "]", ex);
        } catch (Exception ex) {
            throw new MailException(4, "Mail server connection failed Host[" + host + "] User[" + serverMessage.getUsername() + "]", ex);
        }
        try {
            for (int i = 0; i < mimeMessages.length; i++) {
                MimeMessage mimeMessage = mimeMessages[i];
                if (mimeMessage != null) {
                    try {
                        // A sent date is added only when the message has none, so a date set by
                        // the caller is kept.
                        if (mimeMessage.getSentDate() == null) {
                            mimeMessage.setSentDate(new Date());
                        }
                        // saveChanges regenerates the Message-ID header, so an ID present
                        // beforehand is read first and written back afterwards; a message with no
                        // ID keeps the generated one.
                        String messageId = mimeMessage.getMessageID();
                        mimeMessage.saveChanges();
                        if (messageId != null) {
                            mimeMessage.setHeader(HEADER_MESSAGE_ID, messageId);
                        }
                        transport.sendMessage(mimeMessage, mimeMessage.getAllRecipients());
                    } catch (MessagingException ex) {
                        ex.printStackTrace();
                        Exception exception = ex;

                        // SMTPSendFailedException extends SendFailedException, so it must be
                        // tested first. Any other reply code, like any other messaging error,
                        // stops the batch with code 2.
                        if ((exception instanceof SMTPSendFailedException)) {
                            SMTPSendFailedException smtpSendFailedException = (SMTPSendFailedException) exception;
                            int returnCode = smtpSendFailedException.getReturnCode();
                            // Example: a 553 reply yields MailException code 553, while a 550
                            // reply yields code 2.
                            if (returnCode == 553) {
                                throw new MailException(553, "from address and authentication account must be the same mailbox", ex);
                            }
                            throw new MailException(2, ex.getMessage(), ex);
                        } else if ((exception instanceof SendFailedException)) {
                            SendFailedException sendFailedException = (SendFailedException) exception;
                            // retry the recipients that were valid but not reached
                            Address[] unsend = sendFailedException.getValidUnsentAddresses();
                            // If the retry succeeds, or no valid unsent addresses are reported,
                            // the loop moves on to the next message without an error; addresses
                            // reported invalid are not retried.
                            if (null != unsend)
                                try {
                                    transport.sendMessage(mimeMessage, unsend);
                                } catch (MessagingException e) {
                                    e.printStackTrace();
                                    throw new MailException(2, ex.getMessage(), ex);
                                }
                        } else {
                            throw new MailException(2, ex.getMessage(), ex);
                        }
                    }
                }
            }
        } finally {
            // Runs whether or not sending failed; an exception thrown by close takes the place of
            // any exception already leaving the loop.
            close(transport);
        }
    }

    private void close(Transport transport) throws MailException {
        try {
            transport.close();
        } catch (Exception ex) {
            throw new MailException(3, "failed to close server connection after sent msgs", ex);
        }
    }

    /**
     * Protected so a subclass can supply another transport; the protocol comes from the current
     * settings field, not from the settings passed to doSend.
     */
    protected Transport getTransport(Session session) throws NoSuchProviderException {
        return session.getTransport(this.serverMessage.getProtocol());
    }

    /**
     * Creates a new session from the settings' mail properties on each call. An authenticator is
     * attached only when SMTP auth is on, and it supplies the same username and password used for
     * connect.
     */
    private Session getSession(final MailServerMessage serverMessage) {
        Authenticator authenticator = null;
        if (serverMessage.isSmtpAuth()) {
            authenticator = new Authenticator() {
                public PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(serverMessage.getUsername(), serverMessage.getPassword());
                }
            };
        }
        return Session.getInstance(serverMessage.getMailProperties(), authenticator);
    }

    @Override
    public void updateServer(MailServerMessage serverMessage) {
        this.serverMessage = serverMessage;
    }
}
