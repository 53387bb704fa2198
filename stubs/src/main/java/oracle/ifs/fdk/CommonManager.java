/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class CommonManager extends ManagerStub {

	public CommonManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public Item getItem(long id, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("getItem", new Object[] {Long.valueOf(id), attrs});
	}
}
