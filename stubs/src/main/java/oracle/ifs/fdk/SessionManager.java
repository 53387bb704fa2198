/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class SessionManager extends ManagerStub {

	public SessionManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public void setSessionMode(int mode, NamedValue[] options) throws FdkException, RemoteException {
		invoke("setSessionMode", new Object[] {Integer.valueOf(mode), options});
	}

	public Item getCurrentUser(AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("getCurrentUser", new Object[] {attrs});
	}
}
