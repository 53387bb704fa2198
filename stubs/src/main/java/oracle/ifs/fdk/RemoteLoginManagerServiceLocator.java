/*
 * Stand-in for the oracle.ifs.fdk client locator of the same name: gives the manager's stub.
 */
package oracle.ifs.fdk;

public class RemoteLoginManagerServiceLocator extends org.apache.axis.client.Service {

	public RemoteLoginManager getRemoteLoginManager(java.net.URL endpoint) throws javax.xml.rpc.ServiceException {
		return new RemoteLoginManager(endpoint, this);
	}
}
