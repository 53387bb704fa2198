/*
 * Stand-in for the oracle.ifs.fdk client exception: the content server's refusal of a call.
 * As an AxisFault it travels as a SOAP fault and is rebuilt as itself on the client.
 */
package oracle.ifs.fdk;

public class FdkException extends org.apache.axis.AxisFault {

	public FdkException() {
	}

	public FdkException(String message) {
		super(message);
	}
}
