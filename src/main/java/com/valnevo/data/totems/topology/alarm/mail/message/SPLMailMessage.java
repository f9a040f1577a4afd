package com.valnevo.data.totems.topology.alarm.mail.message;

import java.io.File;

/**
 * A mail to send: sender, recipients, subject and plain-text content. MailHelper also reads reply-to,
 * cc, bcc and the attachment arrays, which stay null here, so the mail is a single text part.
 */
public class SPLMailMessage {

	private String from;
	private String replyTo;
	private String[] to;
	private String[] cc;
	private String[] bcc;
	private String subject;
	private String content;
	private String[] attachmentPath;
	private File[] attachmentFile;
	private InputStreamAttachment[] attachmentStream;
	private ByteArrayAttachment[] attachmentByteArray;

	public SPLMailMessage(String from, String[] to) {
		this.from = from;
		this.to = to;
	}

	public SPLMailMessage(String from, String to) {
		this(from, new String[] { to });
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public String[] getTo() {
		return to;
	}

	public String[] getCc() {
		return cc;
	}

	public String[] getBcc() {
		return bcc;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String[] getAttachmentPath() {
		return attachmentPath;
	}

	public File[] getAttachmentFile() {
		return attachmentFile;
	}

	public InputStreamAttachment[] getAttachmentStream() {
		return attachmentStream;
	}

	public ByteArrayAttachment[] getAttachmentByteArray() {
		return attachmentByteArray;
	}

}
