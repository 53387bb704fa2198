/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class WorkflowManager extends ManagerStub {

	public WorkflowManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public Item[] listWorkflows(AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item[]) invoke("listWorkflows", new Object[] {attrs});
	}

	public void setWorkflowConfiguration(long folderId, String name, NamedValue[] definition) throws FdkException, RemoteException {
		invoke("setWorkflowConfiguration", new Object[] {Long.valueOf(folderId), name, definition});
	}
}
