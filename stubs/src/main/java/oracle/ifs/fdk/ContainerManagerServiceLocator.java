/*
 * Stand-in for the oracle.ifs.fdk client locator of the same name: gives the manager's stub.
 */
package oracle.ifs.fdk;

public class ContainerManagerServiceLocator extends org.apache.axis.client.Service {

	public ContainerManager getContainerManager(java.net.URL endpoint) throws javax.xml.rpc.ServiceException {
		return new ContainerManager(endpoint, this);
	}
}
