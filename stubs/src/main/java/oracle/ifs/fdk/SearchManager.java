/*
 * Stand-in for the oracle.ifs.fdk client stub of the same name (see ManagerStub).
 */
package oracle.ifs.fdk;

import java.rmi.RemoteException;

public class SearchManager extends ManagerStub {

	public SearchManager(java.net.URL endpoint, javax.xml.rpc.Service service) {
		super(endpoint, service);
	}

	public NamedValue[] search(SearchExpression expression, NamedValue[] options, AttributeRequest[] attrs) throws FdkException, RemoteException {
		return (NamedValue[]) invoke("search", new Object[] {expression, options, attrs});
	}
}
