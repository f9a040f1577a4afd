package com.valnevo.data.totems.topology.alarm.mail.message;

import java.io.InputStream;

/**
 * A mail attachment read from a stream: the stream, file name and content type.
 */
public class InputStreamAttachment {

	private InputStream inputStream;
	private String name;
	private String contentType;

	public InputStream getInputStream() {
		return inputStream;
	}

	public String getName() {
		return name;
	}

	public String getContentType() {
		return contentType;
	}
}
