package com.valnevo.data.totems.topology.alarm.mail.message;

import java.util.Properties;

/**
 * The SMTP server a mail is sent through: host, port (25 unless set), account and password; the
 * account is also the default sender. SMTP authentication is on; SSL only when set.
 */
public class MailServerMessage {

	private String host;
	private int port = 25;
	private String username;
	private String password;
	private String protocol = "smtp";
	private boolean smtpAuth = true;
	private boolean ssl = false;

	public MailServerMessage(String host, String username, String password) {
		this.host = host;
		this.username = username;
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getProtocol() {
		return protocol;
	}

	public boolean isSmtpAuth() {
		return smtpAuth;
	}

	/**
	 * The sender used when a message names none: the account.
	 */
	public String getFrom() {
		return username;
	}

	public Properties getMailProperties() {
		Properties properties = new Properties();
		properties.setProperty("mail." + protocol + ".host", String.valueOf(host));
		properties.setProperty("mail." + protocol + ".port", String.valueOf(port));
		properties.setProperty("mail." + protocol + ".auth", String.valueOf(smtpAuth));
		if (ssl) {
			properties.setProperty("mail." + protocol + ".ssl.enable", "true");
		}
		return properties;
	}

	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}
}
