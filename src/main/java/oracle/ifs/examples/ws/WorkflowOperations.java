package oracle.ifs.examples.ws;

import java.rmi.RemoteException;
import java.util.Properties;

import oracle.ifs.fdk.AttributeRequest;
import oracle.ifs.fdk.CommonManager;
import oracle.ifs.fdk.FdkException;
import oracle.ifs.fdk.FileManager;
import oracle.ifs.fdk.Item;
import oracle.ifs.fdk.NamedValue;
import oracle.ifs.fdk.NamedValueSet;
import oracle.ifs.fdk.RequestManager;
import oracle.ifs.fdk.SessionManager;
import oracle.ifs.fdk.TrashManager;
import oracle.ifs.fdk.WorkflowManager;

/**
 * Creates a folder and a document under "userhome", attaches the "Parallel Vote" workflow to
 * deletes on the workspace, lists workflows and requests, deletes the document, waits, then
 * approves as the same user.
 */
public class WorkflowOperations {
	/**
	 * Milliseconds: 20000 ms = 20 s between the delete and the approval.
	 */
	private final static int DELAY = 20000;// 20 sec
	
	private static WsConnection s_WsCon = null; // Web Service Connection

	public static void main(String[] args) {
		try {
			// Load the property file as input parameter
			Properties prop = WsUtility.getProperty(args[0]);

			// Read arguments from the property file to form the url string
			String serverUrl = new StringBuffer("http://").append(
					prop.getProperty("hostname")).append(":").append(
					prop.getProperty("port")).append("/content/ws")
					.toString();
			
			// Create the Web Service Connection
			s_WsCon = WsConnection.login(serverUrl, prop.getProperty("user"),
					prop.getProperty("password"));
			try {
				// Construct the FileManager from the WsCon.
				FileManager fm = s_WsCon.getFileManager();

				// fetch the workspace
				Item workspace = fm.resolvePath(prop.getProperty("userhome"), null);

				// Construct the SessionManager from the WsCon.
				SessionManager sm = s_WsCon.getSessionManager();

				// Fetch the current user
				Item user = sm.getCurrentUser(null);

				// Create Folder under a workspace
				Item folder = createFolder("wfFolder", "This is an example folder",
						workspace);
				
				// Create Doc under a folder
				Item document = createDocument("myDoc", "This is an example doc",
						folder);
				
				// Get Workflow Item
				Item wf = getWFItem("Parallel Vote");
				
				//set workflow configuration on the workspace
				setWorkFlowConfig(wf, workspace, user);
				
				//Listing WorkFlow
				listWorkFlow();
				
				//List Workflow Request for the User
				listWorkflowRequests(user);
				
				// Delete the document
				deleteDocument(document);
				
				// Introduced a delay of some  seconds
				WsUtility.log("This operation will take few seconds [wait...]");
				// approvingRequest only sees requests already listed as pending; if the delete's
				// request is not listed yet, nothing is approved.
				Thread.sleep(DELAY);
				
                //approve the workflow request
				approvingRequest(user);
				
			} finally {
				// Logout Web Service
				s_WsCon.logout();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	/*
	 * The method will take a folder name and its description and create a new 
	 * folder under a workspace
	 */
	public static Item createFolder(String folderName, String folderDesc, Item parent)
			throws FdkException, RemoteException {

		FileManager fm = s_WsCon.getFileManager();

		// Create a Folder Definition
		NamedValue folderDef[] = WsUtility.newNamedValueArray(new Object[][] {
				{ "NAME", folderName }, { "DESCRIPTION", folderDesc } });

		return fm.createFolder(parent.getId(), folderDef, null);
	}

	/*
	 * The method will take a document name and its description and create a new
	 * document in a folder
	 */
	public static Item createDocument(String docName, String docDesc, Item folder) throws FdkException,
			RemoteException {

		FileManager fm = s_WsCon.getFileManager();

		// Create a Document Definition
		Item documentDefinition = fm
				.createDocumentDefinition(WsUtility
						.newNamedValueArray(new Object[][] { { "NAME", docName },
								{ "DESCRIPTION", docDesc } }), null);

		// Create Document from Document Definition
		return fm.createDocument(WsUtility.newNamedValueArray(new Object[][] {
				{ "OPT.DESTFOLDER", new Long(folder.getId()) },
				{ "OPT.USE_SAVED_DEFINITION",
						new Long(documentDefinition.getId()) } }), null, null);

	}
	
	/**
	 * @param wfName -  The workflow name 
	 * @return the workflow Item with that name, or null if none matches
	 */
	public static Item getWFItem(String wfName) throws FdkException,
			RemoteException {

		WorkflowManager wfm = s_WsCon.getWorkflowManager();
		// List the workflows from WorkflowManager
		Item[] workflows = wfm.listWorkflows(null);
		Item wfItem = null;
		// A null list is treated as empty.
		int length = (workflows == null) ? 0 : workflows.length;
		// loop through
		for (int i = 0; i < length; i++) {
			String name = workflows[i].getName();
			// Exact, case-sensitive match; the first match wins.
			if (wfName.equals(name)) {
				wfItem = workflows[i];
				break;
			}
		}

		return wfItem;
	}

	/**
	 * @param wf -  The workflow Item
	 * @param folder - parent folder Item 
	 * @param user - User who need to approve the workFlow Request	
	 */
	public static void setWorkFlowConfig(Item wf, Item folder, Item user)
			throws FdkException, RemoteException {

		SessionManager sm = s_WsCon.getSessionManager();
		WorkflowManager wfm = s_WsCon.getWorkflowManager();

		// The only responder is the current user, so this same session can later approve the
		// request.
		long approvers[] = { user.getId() };

		// set the session mode
		sm.setSessionMode(2, null);
		
		// Workflow parameters
		NamedValueSet[] wfParameters = {
				WsUtility
						.newNamedValueSet(WsUtility
								.newNamedValueArray(new Object[][] {
										{ "WORKFLOW_PARAMETER_NAME",
												"IFS_ECM_WORKFLOW_MINYESVOTES" },
										{ "WORKFLOW_PARAMETER_DEFAULT_VALUE",
												"1" } })),
				WsUtility
						.newNamedValueSet(WsUtility
								.newNamedValueArray(new Object[][] {
										{ "WORKFLOW_PARAMETER_NAME",
												"IFS_ECM_WORKFLOW_MINNOVOTES" },
										{ "WORKFLOW_PARAMETER_DEFAULT_VALUE",
												"1" } })) };

		// configuring the workflow configuration
		NamedValue def[] = WsUtility
				.newNamedValueArray(new Object[][] {
						{ "WORKFLOW_CONFIGURATION_RESPONDERS", approvers },
						{ "WORKFLOW_CONFIGURATION_WORKFLOW",
								new Long(wf.getId()) },
						{ "WORKFLOW_CONFIGURATION_RESPONDERS_BYPASS",
								Boolean.FALSE },
						{ "CONFIGURATION_ENABLED", Boolean.TRUE },
						{ "WORKFLOW_CONFIGURATION_PARAMETERS", wfParameters } });

		// set workflow configuration 
		wfm.setWorkflowConfiguration(folder.getId(),
				"DeleteWorkflowConfiguration", def);

	}
	
	/*
	 * The method will list all workflows with their parameters, type and
	 * description
	 */
	public static void listWorkFlow() throws FdkException, RemoteException {

		WorkflowManager wfm = s_WsCon.getWorkflowManager();

		// Listing workflows
		AttributeRequest[] workflow_attrib = WsUtility
				.newAttributeRequestArray(new String[] { "WORKFLOW_PARAMETERS",
						"WORKFLOW_TYPE", "DESCRIPTION" });
		// Unlike getWFItem, this asks for parameters, type and description so they can be logged.
		Item[] items = wfm.listWorkflows(workflow_attrib);
		int length = (items == null) ? 0 : items.length;

		for (int i = 0; i < length; i++) {
			// fetching the item attributes
			NamedValue[] nv = items[i].getRequestedAttributes();
			WsUtility.log("Workflow Name " + items[i].getName());

			for (int j = 0; j < nv.length; j++) {
				// Names are compared case-sensitively here, unlike in SecurityConfig.
				if (nv[j].getName().equals("WORKFLOW_PARAMETERS")) {
					Item[] paraItem = (Item[]) nv[j].getValue();
					for (int k = 0; k < paraItem.length; k++) {
						WsUtility.log("Workflow Parameter " + paraItem[k].getName());
					}
				}

				if (nv[j].getName().equals("WORKFLOW_TYPE")) {
					WsUtility.log("Workflow Type " + nv[j].getValue());					
				}

				if (nv[j].getName().equals("DESCRIPTION")) {
					WsUtility.log("Workflow Description " + nv[j].getValue());					
				} 

			}
		}

	}
	/*
	 * The method will accept the user Item as a input parameter and list 
	 * all the request of workflow for the user.
	 */
	public static void listWorkflowRequests(Item user) throws FdkException,
			RemoteException {

		RequestManager rm = s_WsCon.getRequestManager();
		// Listing workflows request for user
		AttributeRequest[] wf_request_attrib = WsUtility
				.newAttributeRequestArray(new Object[] {
						WsUtility.newAttributeRequest("REQUEST_TYPE"),
						WsUtility
								.newAttributeRequest(
										"REQUEST_TARGETS",
										WsUtility
												.newAttributeRequestArray(new Object[] {
														WsUtility
																.newAttributeRequest("PARENT_FOLDER"),
														WsUtility
																.newAttributeRequest("PATH") })),
						WsUtility
								.newAttributeRequest(
										"REQUEST_WORKFLOW",
										WsUtility
												.newAttributeRequestArray(new Object[] { WsUtility
														.newAttributeRequest("WORKFLOW_TYPE") })),
						WsUtility.newAttributeRequest("REQUEST_STATUS"),
						WsUtility.newAttributeRequest("REQUEST_RESPONSE"),
						WsUtility.newAttributeRequest("REQUEST_CAN_RESPOND") });
		// A null second argument lists the user's requests without further filtering.
		Item[] request = rm.listRequests(user.getId(), null, wf_request_attrib);

		// A null request array or null attribute array is treated as empty.
		for (int i = 0; request != null && i < request.length; i++) {
			// fetching the request attributes
			NamedValue[] nv = request[i].getRequestedAttributes();
			for (int j = 0; nv != null && j < nv.length; j++) {
				if (nv[j].getName().equals("REQUEST_TYPE")) {
					WsUtility.log("Request Type = " + nv[j].getValue());					
				}

				if (nv[j].getName().equals("REQUEST_STATUS")) {
					// Only status 0 is reported, as pending; other statuses log nothing.
					Integer requestStatus = (Integer) nv[j].getValue();
					// status 0 is a pending request
					if (requestStatus.intValue() == 0) {
						WsUtility.log("Request Status = Pending Request");
					}
				}

				if (nv[j].getName().equals("REQUEST_TARGETS")) {
					Item[] requestTarget = (Item[]) nv[j].getValue();
					for (int k = 0; requestTarget != null
							&& k < requestTarget.length; k++) {
						NamedValue[] nvrt = requestTarget[k].getRequestedAttributes();
						for (int m = 0; nvrt != null && m < nvrt.length; m++) {
							if (nvrt[m].getName().equals("PARENT_FOLDER")) {
								WsUtility.log("Parent folder = " + nvrt[m].getValue());								   
							}

							if (nvrt[m].getName().equals("PATH")) {
								WsUtility.log("Path = " + nvrt[m].getValue());								 
							}
						}
					}
				}

				if (nv[j].getName().equals("REQUEST_WORKFLOW")) {
					Item requestWorkflow = (Item) nv[j].getValue();
					NamedValue[] nvrwf = requestWorkflow
							.getRequestedAttributes();
					for (int k = 0; k < nvrwf.length; k++) {
						if (nvrwf[k].getName().equals("WORKFLOW_TYPE")) {
							WsUtility.log("Workflow Type = " + nvrwf[k].getValue());							 
						}
					}
				}

			}
		}

	}

	/*
	 * The method accept a user item as input parameter and will check whether
	 * the user can approve the workflow request, if yes the approve the request.
	 */
	public static void approvingRequest(Item approver) throws FdkException,
			RemoteException {

		RequestManager rm = s_WsCon.getRequestManager();

		// Approving the workflow request.
		AttributeRequest[] approving_request_attrib = WsUtility
				.newAttributeRequestArray("REQUEST_CAN_RESPOND");

		// list the pending (status 0) requests of the user
		Item[] request = rm.listRequestsForUser(approver.getId(),
				new NamedValue[] { new NamedValue("REQUEST_STATUS",
						new Integer(0)) },
				approving_request_attrib);
		// The REQUEST_STATUS 0 filter limits this to pending requests, and only those with
		// REQUEST_CAN_RESPOND true are approved.
		for (int i = 0; i < request.length; i++) {
			NamedValue[] nv = request[i].getRequestedAttributes();
			for (int j = 0; j < nv.length; j++) {
				if (nv[j].getName().equals("REQUEST_CAN_RESPOND")) {
					Boolean isRespond = (Boolean) nv[j].getValue();
					if (isRespond.booleanValue()) {
						rm.approveRequestForUser(request[i].getId(), null, null);
						WsUtility.log("Request is approved");						 
					}

				}
			}
		}

	}

	/*
	 * This method deletes the document and moves the document to trash. 
	 * Also it would clear the document from trash to make the operation permanent.
	 * Input parameter is the document Item
	 */
	public static void deleteDocument(Item document) throws FdkException,
			RemoteException {

		CommonManager cm = s_WsCon.getCommonManager();
		FileManager fm = s_WsCon.getFileManager();
		TrashManager tm = s_WsCon.getTrashManager();

		// fetch the document item with its trash folder attribute
		AttributeRequest[] trash_attr = WsUtility
				.newAttributeRequestArray("TRASH_FOLDER");
		// Reassigns the parameter to the re-fetched item that carries TRASH_FOLDER.
		document = cm.getItem(document.getId(), trash_attr);
		// fetch the trash_folder item attribute.
		NamedValue[] nv = document.getRequestedAttributes();
		// Reads index 0 because TRASH_FOLDER is the only attribute requested; adding another to
		// trash_attr would make this position unreliable.
		Item trashItem = (Item) nv[0].getValue();
		// Delete the document
		fm.delete(new long[] { document.getId() }, null, null);
		// Erase the document from trash
		tm.emptyTrash(trashItem.getId());
		
		WsUtility.log("Workflow delete document request");
		
	}

	
}
