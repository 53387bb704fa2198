/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class DomainManager extends ManagerStub {

	public DomainManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public Item getDefaultDomain(AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("getDefaultDomain", new Object[] {attrs});
	}
}
