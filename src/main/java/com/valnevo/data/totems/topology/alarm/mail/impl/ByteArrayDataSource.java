/*
 * Serves mail attachment bytes to JavaMail as a named, typed DataSource. Both constructors end
 * with the bytes held in one final array, and every read starts from the beginning of that array.
 */
package com.valnevo.data.totems.topology.alarm.mail.impl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * A named in-memory data source for a mail attachment; a stream is read fully when it is built.
 */
public class ByteArrayDataSource implements DataSource {

	/**
	 * The caller's array is kept as given, not copied, so changing it later changes the
	 * attachment.
	 */
	private final byte[] data;
	private final String name;
	private final String contentType;

	public ByteArrayDataSource(byte[] data, String name, String contentType) {
		this.data = data;
		this.name = name;
		this.contentType = contentType;
	}

	public ByteArrayDataSource(InputStream inputStream, String name, String contentType) throws IOException {
		// readAllBytes reads up to end of stream but does not close it; the caller still owns and
		// closes the stream.
		this(inputStream.readAllBytes(), name, contentType);
	}

	@Override
	public InputStream getInputStream() {
		// A fresh stream per call lets the attachment be read more than once, for example on a
		// retry.
		return new ByteArrayInputStream(data);
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		throw new IOException("read-only data source");
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public String getName() {
		return name;
	}
}
