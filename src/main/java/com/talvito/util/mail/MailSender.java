/*
 * Builds a new SMTP session from a MailBean on each call, fills in one plain text message, sends
 * it and reports success as a boolean.
 */
package com.talvito.util.mail;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a MailBean as a plain text mail over SMTP, logging in when the bean asks for it.
 */
public class MailSender {

	public boolean sendTextMail(MailBean mail) {
		Properties props = new Properties();
		// Host and port must not be null: Properties is a Hashtable and throws
		// NullPointerException on a null value, and that exception is not caught below.
		props.put("mail.smtp.host", mail.mailServerHost);
		props.put("mail.smtp.port", mail.mailServerPort);
		props.put("mail.smtp.auth", mail.validate ? "true" : "false");
		Session session = Session.getInstance(props);
		try {
			Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress(mail.fromAddress));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(mail.toAddress));
			message.setSubject(mail.subject);
			message.setSentDate(new Date());
			message.setText(mail.content);
			Transport transport = session.getTransport("smtp");
			try {
				if (mail.validate) {
					transport.connect(mail.userName, mail.password);
				} else {
					transport.connect();
				}
				transport.sendMessage(message, message.getAllRecipients());
			} finally {
				// Closing in finally releases the connection even when connect or send throws;
				// that exception still reaches the catch below, which returns false.
				transport.close();
			}
			return true;
		} catch (MessagingException e) {
			return false;
		}
	}
}
