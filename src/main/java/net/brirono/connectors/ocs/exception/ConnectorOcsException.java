package net.brirono.connectors.ocs.exception;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;

/**
 * Failure of a connector operation. The message is the key of its details,
 * net.brirono.connectors.ocs.exception.cannot_..., and the cause is what failed.
 */
public class ConnectorOcsException extends Exception {

	/**
	 * Leaves both the message and the cause null.
	 */
	public ConnectorOcsException() {
	}

	public ConnectorOcsException(Throwable cause, ExceptionDetails details) {
		// details must not be null; its message key becomes getMessage().
		super(details.getMessageKey(), cause);
	}
}
