/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class FileManager extends ManagerStub {

	public FileManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public Item createFolder(long parentId, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("createFolder", new Object[] {Long.valueOf(parentId), definition, attrs});
	}

	public Item createDocumentDefinition(NamedValue[] definition, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("createDocumentDefinition", new Object[] {definition, attrs});
	}

	public Item createDocument(NamedValue[] definition, NamedValue[] options, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("createDocument", new Object[] {definition, options, attrs});
	}

	public Item updateDocument(long documentId, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("updateDocument", new Object[] {Long.valueOf(documentId), definition, attrs});
	}

	public Item updateFolder(long folderId, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("updateFolder", new Object[] {Long.valueOf(folderId), definition, attrs});
	}

	public Item resolvePath(String path, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("resolvePath", new Object[] {path, attrs});
	}

	public boolean exists(String path) throws FdkException, RemoteException {
		return ((Boolean) invoke("exists", new Object[] {path})).booleanValue();
	}

	public Item[] listFolder(long folderId, NamedValue[] options, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item[]) invoke("listFolder", new Object[] {Long.valueOf(folderId), options, attrs});
	}

	public Item[] copy(long[] ids, NamedValue[] options, NamedValueSet[] definitions) throws FdkException, RemoteException {
		return (Item[]) invoke("copy", new Object[] {ids, options, definitions});
	}

	public Item[] move(long[] ids, NamedValue[] options, NamedValueSet[] definitions) throws FdkException, RemoteException {
		return (Item[]) invoke("move", new Object[] {ids, options, definitions});
	}

	public void delete(long[] ids, NamedValue[] options, AttributeRequest[] attrs) throws FdkException, RemoteException {
		invoke("delete", new Object[] {ids, options, attrs});
	}
}
