/*
 * Sends one HTML mail per call through JavaMail's SMTP transport, taking host, port, SSL flag and
 * credentials from a MailServerConfDTO. The four-argument overload forwards to the five-argument
 * one. That method builds a fresh Session and a MimeMessage with a single HTML body part, then
 * hands the message to Transport.send. Any exception, from a bad address to a refused login, is
 * logged and turned into a false return instead of being thrown.
 */
package com.valnevo.data.totems.topology.basic.node.utils;

import com.valnevo.data.totems.topology.basic.node.dto.MailServerConfDTO;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按邮件服务器配置发送 HTML 邮件（JavaMail）。发件人为配置中的 userName。
 */
public class CustomMailTool {

    private static final Logger log = LoggerFactory.getLogger(CustomMailTool.class);

    /**
     * Passes null for the attachment list, so the mail has only the HTML body.
     */
    public static boolean sendEmail(MailServerConfDTO conf, String toAddress, String subject, String content) {
        return sendEmail(conf, toAddress, subject, content, null);
    }

    /**
     * @param toAddress 收件人，多个以逗号分隔
     * @param attachments 调用方都传 null，不带附件
     * @return 发送成功为 true
     */
    public static boolean sendEmail(MailServerConfDTO conf, String toAddress, String subject, String content,
                                    List<String> attachments) {
        try {
            Properties props = new Properties();
            props.put("mail.transport.protocol", "smtp");
            props.put("mail.smtp.host", conf.getSmtpName());
            // With no port set, mail.smtp.port stays absent and JavaMail uses its own default
            // port.
            if (conf.getPort() != null) {
                props.put("mail.smtp.port", String.valueOf(conf.getPort()));
            }
            // Login is switched on only for a non-empty password. With a null or empty password
            // the mail goes out unauthenticated, and the Session gets no Authenticator.
            boolean auth = conf.getPassword() != null && !conf.getPassword().isEmpty();
            props.put("mail.smtp.auth", String.valueOf(auth));
            if (conf.isMailSsl()) {
                props.put("mail.smtp.ssl.enable", "true");
            }
            Session session = auth
                    ? Session.getInstance(props, new Authenticator() {
                        @Override
                        protected PasswordAuthentication getPasswordAuthentication() {
                            // JavaMail asks for the credentials when it connects; the same user
                            // name is used as the login and as the From address below.
                            return new PasswordAuthentication(conf.getUserName(), conf.getPassword());
                        }
                    })
                    : Session.getInstance(props);

            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(conf.getUserName()));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toAddress));
            message.setSubject(subject, "UTF-8");
            message.setSentDate(new Date());

            MimeMultipart multipart = new MimeMultipart();
            MimeBodyPart body = new MimeBodyPart();
            // The charset in the content type keeps non-ASCII HTML intact.
            body.setContent(content, "text/html;charset=UTF-8");
            multipart.addBodyPart(body);
            message.setContent(multipart);
            message.saveChanges();
            Transport.send(message);
            return true;
        } catch (Exception e) {
            log.error("发送邮件失败, to:{}", toAddress, e);
            return false;
        }
    }
}
