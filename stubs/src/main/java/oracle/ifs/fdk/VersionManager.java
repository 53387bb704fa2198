/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class VersionManager extends ManagerStub {

	public VersionManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public Item[] checkoutDocuments(long[] ids, NamedValue[] options, NamedValueSet[] definitions, String comment, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item[]) invoke("checkoutDocuments", new Object[] {ids, options, definitions, comment, attrs});
	}

	public Item[] checkin(long[] ids, NamedValue[] options, NamedValueSet[] definitions, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item[]) invoke("checkin", new Object[] {ids, options, definitions, attrs});
	}

	public void cancelCheckout(long[] ids) throws FdkException, RemoteException {
		invoke("cancelCheckout", new Object[] {ids});
	}

	public Item[] listVersions(long documentId, NamedValue[] options, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item[]) invoke("listVersions", new Object[] {Long.valueOf(documentId), options, attrs});
	}

	public Item copyToLatestVersion(long versionId, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("copyToLatestVersion", new Object[] {Long.valueOf(versionId), attrs});
	}

	public void deleteVersion(long versionId) throws FdkException, RemoteException {
		invoke("deleteVersion", new Object[] {Long.valueOf(versionId)});
	}

	public void setVersioningConfiguration(long folderId, NamedValue[] definition) throws FdkException, RemoteException {
		invoke("setVersioningConfiguration", new Object[] {Long.valueOf(folderId), definition});
	}
}
