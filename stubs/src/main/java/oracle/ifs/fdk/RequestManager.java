/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class RequestManager extends ManagerStub {

	public RequestManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public Item[] listRequests(long userId, NamedValue[] filter, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item[]) invoke("listRequests", new Object[] {Long.valueOf(userId), filter, attrs});
	}

	public Item[] listRequestsForUser(long userId, NamedValue[] filter, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item[]) invoke("listRequestsForUser", new Object[] {Long.valueOf(userId), filter, attrs});
	}

	public void approveRequestForUser(long requestId, String comment, NamedValue[] options) throws FdkException, RemoteException {
		invoke("approveRequestForUser", new Object[] {Long.valueOf(requestId), comment, options});
	}
}
