/*
 * Opens a logged-in web service session with the content server and hands out Axis stubs for its
 * manager services that share that session. login calls the remote login, reads the cookies
 * recorded on that call and keeps them as a String[]. Each get<Manager> call then builds a new
 * stub through getManager, pointed at serverUrl + "/<Manager>" and carrying those cookies. logout
 * ends the session through the same stub that logged in.
 */
package oracle.ifs.examples.ws;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.axis.transport.http.HTTPConstants;

import oracle.ifs.fdk.CategoryManager;
import oracle.ifs.fdk.CategoryManagerServiceLocator;
import oracle.ifs.fdk.CommonManager;
import oracle.ifs.fdk.CommonManagerServiceLocator;
import oracle.ifs.fdk.ContainerManager;
import oracle.ifs.fdk.ContainerManagerServiceLocator;
import oracle.ifs.fdk.DomainManager;
import oracle.ifs.fdk.DomainManagerServiceLocator;
import oracle.ifs.fdk.FileManager;
import oracle.ifs.fdk.FileManagerServiceLocator;
import oracle.ifs.fdk.GroupManager;
import oracle.ifs.fdk.GroupManagerServiceLocator;
import oracle.ifs.fdk.RemoteLoginManager;
import oracle.ifs.fdk.RemoteLoginManagerServiceLocator;
import oracle.ifs.fdk.RequestManager;
import oracle.ifs.fdk.RequestManagerServiceLocator;
import oracle.ifs.fdk.SecurityManager;
import oracle.ifs.fdk.SecurityManagerServiceLocator;
import oracle.ifs.fdk.SessionManager;
import oracle.ifs.fdk.SessionManagerServiceLocator;
import oracle.ifs.fdk.TrashManager;
import oracle.ifs.fdk.TrashManagerServiceLocator;
import oracle.ifs.fdk.UserManager;
import oracle.ifs.fdk.UserManagerServiceLocator;
import oracle.ifs.fdk.VersionManager;
import oracle.ifs.fdk.VersionManagerServiceLocator;
import oracle.ifs.fdk.WorkflowManager;
import oracle.ifs.fdk.WorkflowManagerServiceLocator;

/**
 * A web service session with the content server. Each manager stub it gives is made from its
 * service locator at serverUrl + "/<Manager>" and carries the session cookies of the login.
 */
public class WsConnection {

	/**
	 * Base address without a trailing slash; getManager appends "/" and the manager name.
	 */
	private final String m_ServerUrl;
	/**
	 * The stub that logged in, kept so that logout goes out through it.
	 */
	private final RemoteLoginManager m_RLM;
	/**
	 * The cookies captured at login, or null when the login call left none; the same array is set
	 * on every stub.
	 */
	private final String[] m_SessionCookies;

	/**
	 * Only login calls this, so every instance holds the result of a completed login.
	 */
	private WsConnection(String serverUrl, RemoteLoginManager rlm, String[] sessionCookies) {
		m_ServerUrl = serverUrl;
		m_RLM = rlm;
		m_SessionCookies = sessionCookies;
	}

	/**
	 * Logs in and keeps the cookies the server set, which Axis leaves in the call's message
	 * context as a String or a String[].
	 */
	public static WsConnection login(String serverUrl, String user, String password) throws Exception {
		RemoteLoginManagerServiceLocator rlmsl = new RemoteLoginManagerServiceLocator();
		// Session maintenance is switched on before the stub is made, so that the login call
		// records the cookies read just after it.
		rlmsl.setMaintainSession(true);
		RemoteLoginManager rlm = rlmsl.getRemoteLoginManager(new URL(serverUrl + "/RemoteLoginManager"));
		// A refused login throws here, before any connection exists.
		rlm.login(user, password, null, null);
		Object cookies = rlm._getCall().getMessageContext().getProperty(HTTPConstants.HEADER_COOKIE);
		// A single cookie string becomes a one-element array, an array is kept as is, and no
		// cookie property gives null.
		return new WsConnection(serverUrl, rlm,
				cookies instanceof String ? new String[] {(String) cookies} : (String[]) cookies);
	}

	public void logout() throws RemoteException {
		m_RLM.logout();
	}

	/**
	 * Gives the stored array itself, so changing its elements changes what stubs made afterwards
	 * send.
	 */
	public String[] getSessionCookie() {
		return m_SessionCookies;
	}

	/**
	 * Each getter makes a new locator and stub per call; callers that make many calls keep the
	 * stub rather than asking again.
	 */
	public FileManager getFileManager() throws RemoteException {
		return (FileManager) getManager(new FileManagerServiceLocator(), "FileManager");
	}

	public CommonManager getCommonManager() throws RemoteException {
		return (CommonManager) getManager(new CommonManagerServiceLocator(), "CommonManager");
	}

	public TrashManager getTrashManager() throws RemoteException {
		return (TrashManager) getManager(new TrashManagerServiceLocator(), "TrashManager");
	}

	public CategoryManager getCategoryManager() throws RemoteException {
		return (CategoryManager) getManager(new CategoryManagerServiceLocator(), "CategoryManager");
	}

	public SessionManager getSessionManager() throws RemoteException {
		return (SessionManager) getManager(new SessionManagerServiceLocator(), "SessionManager");
	}

	public ContainerManager getContainerManager() throws RemoteException {
		return (ContainerManager) getManager(new ContainerManagerServiceLocator(), "ContainerManager");
	}

	public DomainManager getDomainManager() throws RemoteException {
		return (DomainManager) getManager(new DomainManagerServiceLocator(), "DomainManager");
	}

	public VersionManager getVersionManager() throws RemoteException {
		return (VersionManager) getManager(new VersionManagerServiceLocator(), "VersionManager");
	}

	public SecurityManager getSecurityManager() throws RemoteException {
		return (SecurityManager) getManager(new SecurityManagerServiceLocator(), "SecurityManager");
	}

	public UserManager getUserManager() throws RemoteException {
		return (UserManager) getManager(new UserManagerServiceLocator(), "UserManager");
	}

	public GroupManager getGroupManager() throws RemoteException {
		return (GroupManager) getManager(new GroupManagerServiceLocator(), "GroupManager");
	}

	public WorkflowManager getWorkflowManager() throws RemoteException {
		return (WorkflowManager) getManager(new WorkflowManagerServiceLocator(), "WorkflowManager");
	}

	public RequestManager getRequestManager() throws RemoteException {
		return (RequestManager) getManager(new RequestManagerServiceLocator(), "RequestManager");
	}

	/** The stub that the locator's get<Manager>(URL) gives, with session maintenance and cookies. */
	private Stub getManager(Service locator, String manager) throws RemoteException {
		try {
			// Set on the new locator too, so the stub it makes maintains its session like the
			// login stub.
			locator.setMaintainSession(true);
			// For "FileManager" this calls FileManagerServiceLocator.getFileManager(URL) with
			// serverUrl + "/FileManager", so the name must match both the getter's suffix and the
			// service path.
			Stub stub = (Stub) locator.getClass().getMethod("get" + manager, URL.class)
					.invoke(locator, new URL(m_ServerUrl + "/" + manager));
			// Puts the login cookies on this stub's requests, so they carry the login's session.
			stub._setProperty(HTTPConstants.HEADER_COOKIE, m_SessionCookies);
			return stub;
		} catch (Exception e) {
			throw new RemoteException("Cannot make the " + manager + " stub", e);
		}
	}
}
