/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class TrashManager extends ManagerStub {

	public TrashManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public void emptyTrash(long trashId) throws FdkException, RemoteException {
		invoke("emptyTrash", new Object[] {Long.valueOf(trashId)});
	}
}
