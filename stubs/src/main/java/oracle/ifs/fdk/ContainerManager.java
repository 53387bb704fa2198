/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class ContainerManager extends ManagerStub {

	public ContainerManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public Item createContainer(long domainId, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("createContainer", new Object[] {Long.valueOf(domainId), definition, attrs});
	}

	public void deleteContainer(long containerId, NamedValue[] options) throws FdkException, RemoteException {
		invoke("deleteContainer", new Object[] {Long.valueOf(containerId), options});
	}
}
