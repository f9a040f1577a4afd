/*
 * Unchecked exception that carries an integer error code, set at construction and read back by
 * getErrorCode, beside its message and optional cause.
 */
package com.valnevo.data.totems.topology.alarm.mail.exception;

public class MailException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Plain int codes for the constructors; -1 to 4 run in sequence, and 553 stands apart.
	 */
	public static final int IllegalArgumentException = -1;
	public static final int UnknownHostException = 0;
	public static final int AuthenticationFailedException = 1;
	public static final int SendMailException         = 2;
	public static final int CloseException            = 3;
	public static final int MessagingException        = 4;
	public static final int SendMailException_553     = 553;
	private int errorCode;
	
	public MailException(int errorCode,String msg) {
		super(msg);
		this.errorCode=errorCode;
	}
	
	public MailException(int errorCode,String msg,Throwable cause) {
		super(msg,cause);
		this.errorCode=errorCode;
	}
	
	/**
	 * getMessage then returns the fixed text "mail error".
	 */
	public MailException(int errorCode,Throwable cause) {
		super("mail error",cause);
		this.errorCode=errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
