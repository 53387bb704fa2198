/*
 * Stand-in for the Oracle Content Services server, which can't be had here (see README).
 * It serves the fdk managers over SOAP at POST /content/ws/<Manager> through the Axis server
 * engine, and document content at /content/dav/<id> (PUT stores it, GET returns it). A login
 * starts a session kept in the JSESSIONID cookie. Everything is held in memory, seeded from
 * seed.properties beside this class: users and passwords, roles, the default domain's grants
 * and the workflows.
 */
package contentserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.HTTPConstants;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import oracle.ifs.fdk.ManagerStub;

public class ContentServer implements HttpHandler {

	/** Each manager and the methods it serves, all of them written in ContentServices. */
	private static final String[][] MANAGERS = {
		{"RemoteLoginManager", "login logout"},
		{"FileManager", "createFolder createDocumentDefinition createDocument updateDocument updateFolder resolvePath exists listFolder copy move delete"},
		{"CommonManager", "getItem"},
		{"TrashManager", "emptyTrash"},
		{"VersionManager", "checkoutDocuments checkin cancelCheckout listVersions copyToLatestVersion deleteVersion setVersioningConfiguration"},
		{"SearchManager", "search"},
		{"CategoryManager", "createCategorySubClass setCategoryConfiguration removeCategoryConfiguration deleteCategory freeCategoryClass"},
		{"SessionManager", "setSessionMode getCurrentUser"},
		{"DomainManager", "getDefaultDomain"},
		{"ContainerManager", "createContainer deleteContainer"},
		{"UserManager", "getUser"},
		{"SecurityManager", "getRoleByName setSecurityConfiguration"},
		{"GroupManager", "createGroup addUsers removeUsers deleteGroup"},
		{"WorkflowManager", "listWorkflows setWorkflowConfiguration"},
		{"RequestManager", "listRequests listRequestsForUser approveRequestForUser"},
	};

	/** The property of the message context through which ContentServices finds this server. */
	static final String SERVER = "contentserver.server";

	private static final Pattern SESSION_COOKIE = Pattern.compile("JSESSIONID=([0-9a-f-]+)");

	private final HttpServer http;
	private final AxisServer axis;
	final String baseUrl;

	/** Every item by its id. */
	final Map<Long, Node> items = new HashMap<Long, Node>();
	/** The sessions by id, each with its USER and SESSION_MODE (1 locked, 2 update). */
	final Map<String, Node> sessions = new HashMap<String, Node>();
	private long lastId = 0;
	/** The default domain, which is also the root folder "/". */
	final Node domain;

	public static void main(String[] args) throws Exception {
		ContentServer server = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Content server stand-in serving " + server.baseUrl + "/content/ws");
	}

	/** Starts the server on loopback at the given port (0 takes a free one). */
	public ContentServer(int port) throws IOException {
		StringBuilder wsdd = new StringBuilder("<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\""
				+ " xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\">"
				+ "<transport name=\"http\"/>");
		for (int i = 0; i < MANAGERS.length; i++)
			wsdd.append("<service name=\"" + MANAGERS[i][0] + "\" provider=\"java:RPC\">"
					+ "<parameter name=\"className\" value=\"" + ContentServices.class.getName() + "\"/>"
					+ "<parameter name=\"allowedMethods\" value=\"" + MANAGERS[i][1] + "\"/></service>");
		for (int i = 0; i < ManagerStub.BEANS.length; i++)
			wsdd.append("<beanMapping xmlns:fdk=\"" + ManagerStub.NAMESPACE + "\" qname=\"fdk:"
					+ ManagerStub.BEANS[i].getSimpleName() + "\" languageSpecificType=\"java:"
					+ ManagerStub.BEANS[i].getName() + "\"/>");
		axis = new AxisServer(new XMLStringProvider(wsdd.append("</deployment>").toString()));

		domain = node("DOMAIN", "ocs", null);
		seed();

		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/content", this);
		http.start();
		baseUrl = "http://localhost:" + http.getAddress().getPort();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** A new item of the given type, in the given folder when there is one. */
	Node node(String type, String name, Node folder) {
		Node node = new Node(++lastId, type, name);
		items.put(Long.valueOf(node.id), node);
		if (folder != null)
			folder.add(node);
		return node;
	}

	/** The item of the given type and name, or null. */
	Node named(String type, String name) {
		for (Node node : items.values())
			if (node.type.equals(type) && node.name.equals(name))
				return node;
		return null;
	}

	/** The items of the given type, oldest first. */
	List<Node> all(String type) {
		List<Node> found = new ArrayList<Node>();
		for (Node node : items.values())
			if (node.type.equals(type))
				found.add(node);
		found.sort(null);
		return found;
	}

	/** Drops an item for good, with what it holds. */
	void forget(Node node) {
		items.remove(Long.valueOf(node.id));
		for (Node child : node.children)
			forget(child);
		for (Node version : node.list("VERSIONS"))
			forget(version);
		for (Node category : node.list("CATEGORIES"))
			forget(category);
	}

	private void seed() throws IOException {
		Properties seed = new Properties();
		InputStream in = ContentServer.class.getResourceAsStream("seed.properties");
		seed.load(in);
		in.close();
		for (String name : seed.getProperty("roles").split(" ")) {
			Node role = node("ROLE", name, null);
			role.attrs.put("ADMIN_ROLE", Boolean.valueOf(seed.getProperty("adminroles").contains(name)));
		}
		Node home = node("CONTAINER", seed.getProperty("homes"), domain);
		for (String name : seed.getProperty("users").split(" ")) {
			Node user = node("USER", name, null);
			user.attrs.put("PASSWORD", seed.getProperty("password." + name));
			Node userHome = node("FOLDER", name, home);
			// The trash hangs below the home folder for its path, but is no child of it.
			Node trash = node("FOLDER", "Trash", null);
			trash.parent = userHome;
			user.attrs.put("TRASH_FOLDER", trash);
		}
		List<Node> grants = new ArrayList<Node>();
		for (String grant : seed.getProperty("domain.grants").split(" ")) {
			String[] parts = grant.split(":");
			grants.add(ContentServices.grant(this, named("USER", parts[0]),
					new Node[] {named("ROLE", parts[1])}, Boolean.valueOf(parts[2])));
		}
		Node security = node("SECURITY_CONFIGURATION", domain.name, null);
		security.attrs.put("GRANTS", grants);
		domain.attrs.put("SECURITY_CONFIGURATION", security);
		for (String key : seed.getProperty("workflows").split(" ")) {
			Node workflow = node("WORKFLOW", seed.getProperty("workflow." + key + ".name"), null);
			workflow.attrs.put("WORKFLOW_TYPE", seed.getProperty("workflow." + key + ".type"));
			workflow.attrs.put("DESCRIPTION", seed.getProperty("workflow." + key + ".description"));
			List<Node> parameters = new ArrayList<Node>();
			for (String parameter : seed.getProperty("workflow." + key + ".parameters").split(" "))
				parameters.add(node("WORKFLOW_PARAMETER", parameter, null));
			workflow.attrs.put("WORKFLOW_PARAMETERS", parameters);
		}
	}

	/** The session whose id the request's cookies carry, or null. */
	Node session(String cookies) {
		Matcher matcher = SESSION_COOKIE.matcher(cookies == null ? "" : cookies);
		return matcher.find() ? sessions.get(matcher.group(1)) : null;
	}

	/** Starts a session for the user and gives the cookie that carries it. */
	String startSession(Node user) {
		String id = UUID.randomUUID().toString();
		Node session = new Node(0, "SESSION", id);
		session.attrs.put("USER", user);
		session.attrs.put("SESSION_MODE", Integer.valueOf(1));
		sessions.put(id, session);
		return "JSESSIONID=" + id;
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String cookies = exchange.getRequestHeaders().getFirst("Cookie");
			if (path.startsWith("/content/ws/"))
				soap(exchange, path.substring("/content/ws/".length()), cookies);
			else if (path.startsWith("/content/dav/"))
				content(exchange, path.substring("/content/dav/".length()), cookies);
			else
				answer(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	private void soap(HttpExchange exchange, String service, String cookies) throws IOException {
		MessageContext context = new MessageContext(axis);
		context.setTransportName("http");
		context.setProperty(SERVER, this);
		if (cookies != null)
			context.setProperty(HTTPConstants.HEADER_COOKIE, cookies);
		context.setRequestMessage(new Message(exchange.getRequestBody(), false,
				exchange.getRequestHeaders().getFirst("Content-Type"), null));
		int status = 200;
		try {
			context.setTargetService(service);
			axis.invoke(context);
		} catch (AxisFault fault) {
			status = 500;
			fault.removeFaultDetail(org.apache.axis.Constants.QNAME_FAULTDETAIL_STACKTRACE);
			context.setResponseMessage(new Message(fault));
		}
		Object setCookie = context.getProperty(HTTPConstants.HEADER_SET_COOKIE);
		if (setCookie != null)
			exchange.getResponseHeaders().add("Set-Cookie", (String) setCookie);
		Message response = context.getResponseMessage();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			response.writeTo(body);
		} catch (javax.xml.soap.SOAPException e) {
			throw new IOException(e);
		}
		answer(exchange, status, response.getContentType(context.getSOAPConstants()), body.toByteArray());
	}

	/** PUT stores the content of a document definition or document, GET returns it. */
	private void content(HttpExchange exchange, String id, String cookies) throws IOException {
		Node node = id.matches("[0-9]+") ? items.get(Long.valueOf(id)) : null;
		if (session(cookies) == null) {
			answer(exchange, 401, "text/plain", "No session".getBytes("UTF-8"));
		} else if (node == null || !(node.type.equals("DOCUMENT") || node.type.equals("DEFINITION") || node.type.equals("VERSION"))) {
			answer(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
		} else if (exchange.getRequestMethod().equals("PUT")) {
			byte[] bytes = exchange.getRequestBody().readAllBytes();
			if (node.type.equals("DOCUMENT"))
				// Checked out, the bytes wait for the checkin; else they replace the latest version's.
				node = node.attrs.get("CHECKED_OUT") != null ? node : node.latest();
			node.attrs.put(node.type.equals("DOCUMENT") ? "PENDING_CONTENT" : "CONTENT", bytes);
			answer(exchange, 204, null, null);
		} else {
			answer(exchange, 200, "application/octet-stream", node.content());
		}
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		if (type != null)
			exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
