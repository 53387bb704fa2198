/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class SecurityManager extends ManagerStub {

	public SecurityManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public Item getRoleByName(String name, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("getRoleByName", new Object[] {name, attrs});
	}

	public Item setSecurityConfiguration(long id, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("setSecurityConfiguration", new Object[] {Long.valueOf(id), definition, attrs});
	}
}
