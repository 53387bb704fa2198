/*
 * Stand-in for the oracle.ifs.fdk client locator of the same name: gives the manager's stub.
 */
package oracle.ifs.fdk;

public class SessionManagerServiceLocator extends org.apache.axis.client.Service {

	public SessionManager getSessionManager(java.net.URL endpoint) throws javax.xml.rpc.ServiceException {
		return new SessionManager(endpoint, this);
	}
}
