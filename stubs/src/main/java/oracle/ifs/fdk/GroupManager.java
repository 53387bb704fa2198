/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class GroupManager extends ManagerStub {

	public GroupManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public Item createGroup(NamedValue[] definition, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("createGroup", new Object[] {definition, attrs});
	}

	public Item addUsers(long groupId, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("addUsers", new Object[] {Long.valueOf(groupId), definition, attrs});
	}

	public Item removeUsers(long groupId, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("removeUsers", new Object[] {Long.valueOf(groupId), definition, attrs});
	}

	public void deleteGroup(long groupId) throws FdkException, RemoteException {
		invoke("deleteGroup", new Object[] {Long.valueOf(groupId)});
	}
}
