/*
 * Stand-in for the oracle.ifs.fdk client locator of the same name: gives the manager's stub.
 */
package oracle.ifs.fdk;

public class DomainManagerServiceLocator extends org.apache.axis.client.Service {

	public DomainManager getDomainManager(java.net.URL endpoint) throws javax.xml.rpc.ServiceException {
		return new DomainManager(endpoint, this);
	}
}
