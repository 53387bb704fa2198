/*
 * Stand-in for the oracle.ifs.fdk client (no registry serves it): what every manager stub
 * shares. Each method of a manager is a real RPC/encoded SOAP call through Axis to the
 * manager's endpoint, with the fdk beans registered, and with the stub's properties (the
 * session cookie) and its session maintenance passed on, as generated Axis stubs do.
 */
package oracle.ifs.fdk;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

public abstract class ManagerStub extends org.apache.axis.client.Stub {

	/** The namespace of the calls and of the beans on the wire, shared with the server. */
	public static final String NAMESPACE = "urn:oracle.ifs.fdk";
	/** The beans that travel as themselves. */
	public static final Class[] BEANS = {Item.class, NamedValue.class, NamedValueSet.class,
		AttributeRequest.class, SearchExpression.class};

	protected ManagerStub(URL endpoint, javax.xml.rpc.Service service) {
		super.cachedEndpoint = endpoint;
		super.service = service;
	}

	/** Calls the operation with the arguments (primitives boxed) and gives its answer. */
	protected Object invoke(String operation, Object[] args) throws RemoteException {
		Call call;
		try {
			call = _createCall();
		} catch (javax.xml.rpc.ServiceException e) {
			throw new AxisFault("Failure trying to get the Call object", e);
		}
		// Unlike generated Axis stubs, the stub's user name, password and headers never reach the
		// call, nor is a null endpoint refused.
		if (super.maintainSessionSet)
			call.setMaintainSession(super.maintainSession);
		for (Enumeration keys = super.cachedProperties.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			call.setProperty(key, super.cachedProperties.get(key));
		}
		call.setTargetEndpointAddress(super.cachedEndpoint);
		call.setOperationStyle(org.apache.axis.constants.Style.RPC);
		call.setOperationUse(org.apache.axis.constants.Use.ENCODED);
		call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
		call.setOperationName(new QName(NAMESPACE, operation));
		for (int i = 0; i < BEANS.length; i++)
			call.registerTypeMapping(BEANS[i], new QName(NAMESPACE, BEANS[i].getSimpleName()),
					BeanSerializerFactory.class, BeanDeserializerFactory.class);
		return call.invoke(args);
	}
}
