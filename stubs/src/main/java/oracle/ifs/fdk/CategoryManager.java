/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class CategoryManager extends ManagerStub {

	public CategoryManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public Item createCategorySubClass(NamedValue[] definition, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (Item) invoke("createCategorySubClass", new Object[] {definition, attrs});
	}

	public void setCategoryConfiguration(long folderId, NamedValue[] definition) throws FdkException, RemoteException {
		invoke("setCategoryConfiguration", new Object[] {Long.valueOf(folderId), definition});
	}

	public void removeCategoryConfiguration(long folderId) throws FdkException, RemoteException {
		invoke("removeCategoryConfiguration", new Object[] {Long.valueOf(folderId)});
	}

	public void deleteCategory(long categoryId) throws FdkException, RemoteException {
		invoke("deleteCategory", new Object[] {Long.valueOf(categoryId)});
	}

	public void freeCategoryClass(long classId) throws FdkException, RemoteException {
		invoke("freeCategoryClass", new Object[] {Long.valueOf(classId)});
	}
}
