/*
 * Holds the parts of one text mail. The fields are package-private and set only through the
 * setters, and MailSender in the same package reads them directly.
 */
package com.talvito.util.mail;

/**
 * What one text mail needs: the SMTP server, the login and the message.
 */
public class MailBean {
	String mailServerHost;
	String mailServerPort;
	/**
	 * When true, MailSender turns on SMTP auth and connects with userName and password; when
	 * false, those two fields are not read.
	 */
	boolean validate;
	String userName;
	String password;
	String fromAddress;
	String toAddress;
	String subject;
	String content;

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
