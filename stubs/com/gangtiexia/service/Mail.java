// Stand-in for the error-report mailer TrapLogUtil uses: hands the mail on to JavaMail. The SMTP
// server is a setting, the system properties mail.smtp.host (default 127.0.0.1, this machine) and
// mail.smtp.port (default 25).
package com.gangtiexia.service;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Mail {
	private final String mUser;
	private final String mPassword;
	private String[] mTo;
	private String mFrom;
	private String mSubject;
	private String mBody;

	public Mail(final String pUser, final String pPassword) {
		this.mUser = pUser;
		this.mPassword = pPassword;
	}

	public void setTo(final String[] pTo) {
		this.mTo = pTo;
	}

	public void setFrom(final String pFrom) {
		this.mFrom = pFrom;
	}

	public void setSubject(final String pSubject) {
		this.mSubject = pSubject;
	}

	/** @param pBody the HTML body. */
	public void setBody(final String pBody) {
		this.mBody = pBody;
	}

	/**
	 * Sends the mail; the user and password are offered only when the server asks for them.
	 * @return true once the server has taken it; a failure throws.
	 */
	public boolean send() throws Exception {
		final Properties props = new Properties();
		props.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", "127.0.0.1"));
		props.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
		props.setProperty("mail.smtp.connectiontimeout", "10000");
		props.setProperty("mail.smtp.timeout", "10000");

		final MimeMessage message = new MimeMessage(Session.getInstance(props));
		message.setFrom(new InternetAddress(this.mFrom));
		for (final String to : this.mTo) {
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
		}
		message.setSubject(this.mSubject, "UTF-8");
		message.setText(this.mBody, "UTF-8", "html");
		Transport.send(message, this.mUser, this.mPassword);
		return true;
	}
}
