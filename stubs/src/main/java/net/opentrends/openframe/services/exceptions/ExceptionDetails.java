/*
 * Stand-in for the openFrame exception details (no registry serves openFrame): the message key
 * that tells what failed.
 */
package net.opentrends.openframe.services.exceptions;

public class ExceptionDetails implements java.io.Serializable {

	private final String messageKey;

	public ExceptionDetails(String messageKey) {
		this.messageKey = messageKey;
	}

	public String getMessageKey() {
		return messageKey;
	}
}
