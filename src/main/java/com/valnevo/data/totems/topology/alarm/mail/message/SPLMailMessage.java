package com.valnevo.data.totems.topology.alarm.mail.message;

import java.io.File;

/**
 * A mail to send: sender, recipients, subject, plain-text content and optional attachments (every
 * attachment array stays null unless set, which keeps the mail a single text part).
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

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public String[] getTo() {
		return to;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public String[] getCc() {
		return cc;
	}

	public void setCc(String[] cc) {
		this.cc = cc;
	}

	public String[] getBcc() {
		return bcc;
	}

	public void setBcc(String[] bcc) {
		this.bcc = bcc;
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

	public void setAttachmentPath(String[] attachmentPath) {
		this.attachmentPath = attachmentPath;
	}

	public File[] getAttachmentFile() {
		return attachmentFile;
	}

	public void setAttachmentFile(File[] attachmentFile) {
		this.attachmentFile = attachmentFile;
	}

	public InputStreamAttachment[] getAttachmentStream() {
		return attachmentStream;
	}

	public void setAttachmentStream(InputStreamAttachment[] attachmentStream) {
		this.attachmentStream = attachmentStream;
	}

	public ByteArrayAttachment[] getAttachmentByteArray() {
		return attachmentByteArray;
	}

	public void setAttachmentByteArray(ByteArrayAttachment[] attachmentByteArray) {
		this.attachmentByteArray = attachmentByteArray;
	}
}
