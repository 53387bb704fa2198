/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class RemoteLoginManager extends ManagerStub {

	public RemoteLoginManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	/** Starts a session; the server answers its cookie. */
	public void login(String user, String password, String locale, NamedValue[] options) throws FdkException, RemoteException {
		invoke("login", new Object[] {user, password, locale, options});
	}

	public void logout() throws FdkException, RemoteException {
		invoke("logout", new Object[] {});
	}
}
