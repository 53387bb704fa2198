/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class UserManager extends ManagerStub {

	public UserManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public Item getUser(String name, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("getUser", new Object[] {name, attrs});
	}
}
