package oracle.ifs.examples.ws;

import HTTPClient.Cookie;
import HTTPClient.CookieModule;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.ProtocolNotSuppException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;

import oracle.ifs.fdk.AttributeRequest;
import oracle.ifs.fdk.ClientUtils;
import oracle.ifs.fdk.CommonManager;
import oracle.ifs.fdk.FdkException;
import oracle.ifs.fdk.FileManager;
import oracle.ifs.fdk.Item;
import oracle.ifs.fdk.NamedValue;
import oracle.ifs.fdk.TrashManager;

/**
 * Uploads the file named by "inputfile" into "userhome" as testDoc.txt over HTTP, downloads it
 * into "outputfile", then deletes it and empties the trash.
 */
public class UploadDownload {

	private static WsConnection s_WsCon = null; // Web Service Connection
	private static Properties s_Prop = null; // Example properties
	
	public static void main(String[] args) {
		try {
			// Load the property file as input parameter
			s_Prop = WsUtility.getProperty(args[0]);

			// Read arguments from the property file to form the url string
			String serverUrl = new StringBuffer("http://").append(
					s_Prop.getProperty("hostname")).append(":").append(
					s_Prop.getProperty("port")).append("/content/ws")
					.toString();

			// Create the Web Service Connection
			s_WsCon = WsConnection.login(serverUrl, s_Prop
					.getProperty("user"), s_Prop.getProperty("password"));
			try {
				// read the input file
				FileInputStream fis = new FileInputStream(s_Prop
						.getProperty("inputfile"));
				byte contents[];
				try {
					int len = fis.available();
					contents = new byte[len];
					fis.read(contents);
				} finally {
					fis.close();
				}

				// upload document
				Item doc = uploadDocument(
						s_Prop.getProperty("userhome"),
						"testDoc.txt",
						contents);
				// The document carries its URL attribute only because createDocument was asked for
				// urlAR.
				downloadDocument(doc);
			
				// Runs after the download because cleanup also erases the document from trash.
				cleanup(doc);				

			} finally {
				// Logout Web Service
				s_WsCon.logout();
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * uploads a document over http
	 * 
	 * @param content
	 *            document contents to write
	 * 
	 * @return new document
	 */
	public static Item uploadDocument(String folderPath, String docName,
			byte[] content) throws FdkException, IOException, ModuleException {

		FileManager fm = s_WsCon.getFileManager();
		AttributeRequest[] urlAR = WsUtility
				.newAttributeRequestArray("URL");

		// get document url
		Item docDef = fm.createDocumentDefinition(WsUtility
				.newNamedValueArray(new Object[][] { { "NAME", docName } }),
				urlAR);
		NamedValue[] attrs = docDef.getRequestedAttributes();
		Map attrMap = ClientUtils.namedValuesToMap(attrs);
		String docUrl = (String) attrMap.get("URL");

		// open connection to document url.
		URL url = new URL(docUrl);
		HTTPConnection httpCon = createHttpConnection(url);
		// getFile() gives the path and query; host and port come from the connection.
		HTTPResponse rsp = httpCon.Put(url.getFile(), content);
		// A status of 300 or above fails the upload before the document is created.
		if (rsp.getStatusCode() >= 300) {
			throw new IOException("Error: " + rsp.getReasonLine());
		}

		// create document in the folder resolved from the path
		Item folder = fm.resolvePath(folderPath, null);
		Item newDoc = fm
				.createDocument(WsUtility.newNamedValueArray(new Object[][] {
						{ "OPT.DESTFOLDER", new Long(folder.getId()) },
						{ "OPT.USE_SAVED_DEFINITION",
								new Long(docDef.getId()) } }), null, urlAR);
		return newDoc;
	}

	/**
	 * downloads a document over http
	 * 
	 * @param doc
	 *            - remote document
	 * 
	 */
	public static void downloadDocument(Item doc) throws FdkException,
			IOException, ModuleException {

		NamedValue[] attrs = doc.getRequestedAttributes();
		Map attrMap = ClientUtils.namedValuesToMap(attrs);
		String docUrl = (String) attrMap.get("URL");

		URL url = new URL(docUrl);
		HTTPConnection httpCon = createHttpConnection(url);
		HTTPResponse rsp = httpCon.Get(url.getFile());
		// Unlike upload, an error status is only logged, and the response body is still written
		// to the output file.
		if (rsp.getStatusCode() >= 300) {
			WsUtility.log("Error: " + rsp.getReasonLine());			
		}

		// writes content to the output file
		WsUtility.log("write downloaded content in the file:") ;

		InputStream content = rsp.getInputStream();
		FileOutputStream fos = new FileOutputStream(s_Prop
				.getProperty("outputfile"));
		try {
			int c = -1;
			// Copies one byte at a time until read() returns -1 at end of stream.
			while ((c = content.read()) != -1) {
				fos.write(c);
			}
		} finally {
			fos.close();
			content.close();
		}

	}

	/**
	 * @param url
	 * @return httpconnection
	 * @throws ProtocolNotSuppException
	 */
	private static HTTPConnection createHttpConnection(URL url)
			throws ProtocolNotSuppException {
		// create a session cookie to be the same as the web service session
		String sessionCookies[] = s_WsCon.getSessionCookie();
		// Only the first session cookie is used.
		String sessionCookie = sessionCookies[0];
		// Scoped to the document host and the "/content" path so that HTTP requests to the
		// document URL share the web service session.
		Cookie cookie = new Cookie("c1", sessionCookie, url.getHost(),
				"/content", null, false);
		// A fresh context object gives this connection its own cookie store in HTTPClient, holding
		// just this cookie.
		Object ctx = new Object();
		CookieModule.addCookie(cookie, ctx);
		HTTPConnection httpCon = new HTTPConnection(url);
		httpCon.setContext(ctx);
		httpCon.setAllowUserInteraction(false);
		return httpCon;
	}
	
	public static void cleanup(Item document) throws FdkException,
	RemoteException {

		CommonManager cm = s_WsCon.getCommonManager();
		FileManager fm = s_WsCon.getFileManager();
		TrashManager tm = s_WsCon.getTrashManager();

		// fetch the document item with its trash folder attribute
		AttributeRequest[] trash_attr = WsUtility
				.newAttributeRequestArray("TRASH_FOLDER");
		// Re-fetched with TRASH_FOLDER, which must be read before the delete so emptyTrash can
		// target it.
		document = cm.getItem(document.getId(), trash_attr);
		
		// fetch the Trash_Folder item attribute.
		NamedValue[] attrs = document.getRequestedAttributes();
		Map attrMap = ClientUtils.namedValuesToMap(attrs);
		Item trashItem = (Item) attrMap.get("TRASH_FOLDER");
		
		// Delete the document
		fm.delete(new long[] { document.getId() }, null, null);        		
		
        // Erase the document from trash
        tm.emptyTrash(trashItem.getId());		
	}
	
}
