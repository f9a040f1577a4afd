package com.valnevo.data.totems.topology.alarm.mail.message;

/**
 * A mail attachment held in memory: its bytes, file name and content type.
 */
public class ByteArrayAttachment {

	private byte[] byteArray;
	private String name;
	private String contentType;

	public byte[] getbyteArray() {
		return byteArray;
	}

	public String getName() {
		return name;
	}

	public String getContentType() {
		return contentType;
	}
}
