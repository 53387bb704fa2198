/*
 * Stand-in content server (see ContentServer): the methods of the fdk managers, served by Axis
 * over SOAP, working on the items the server holds. Axis reads this class's bytecode, so it
 * keeps to constructs its reader knows (no lambdas; strings joined inline at compile time).
 */
package contentserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;

import oracle.ifs.fdk.AttributeRequest;
import oracle.ifs.fdk.ClientUtils;
import oracle.ifs.fdk.FdkException;
import oracle.ifs.fdk.Item;
import oracle.ifs.fdk.NamedValue;
import oracle.ifs.fdk.NamedValueSet;
import oracle.ifs.fdk.SearchExpression;

/**
 * Serves login and session calls, plus folder, document, version, search, category, security,
 * group, workflow and request calls, over the Node items held by the ContentServer that the
 * current Axis MessageContext carries; the context and server are read once, when the instance is
 * built. Login puts the session from startSession into the Set-Cookie property, and later calls
 * find that session again through the Cookie header; item() and most other lookups throw
 * FdkException when no session is found or an id is unknown, and updateMode() also requires
 * session mode 2. Results pass through toItem, which looks up each requested attribute with
 * attribute(), where a few values are computed and the rest stored, and converts a Node or List
 * value again with its nested requests. A delete below a folder chain holding an enabled
 * DeleteWorkflowConfiguration becomes a pending request rather than a move to the trash, and
 * approveRequestForUser trashes the target once the yes votes reach MINYESVOTES.
 */
public class ContentServices {

	private static final Integer PENDING = Integer.valueOf(0);
	private static final Integer APPROVED = Integer.valueOf(1);

	private final MessageContext context = MessageContext.getCurrentContext();
	private final ContentServer server = (ContentServer) context.getProperty(ContentServer.SERVER);

	// RemoteLoginManager

	public void login(String user, String password, String locale, NamedValue[] options) throws FdkException {
		Node found = server.named("USER", user);
		if (found == null || !found.attrs.get("PASSWORD").equals(password))
			throw new FdkException("Invalid user name or password");
		context.setProperty(HTTPConstants.HEADER_SET_COOKIE, server.startSession(found));
	}

	public void logout() throws FdkException {
		server.sessions.values().remove(session());
	}

	// FileManager

	public Item createFolder(long parentId, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException {
		Node folder = server.node("FOLDER", null, item(parentId));
		define(folder, definition);
		return toItem(folder, attrs);
	}

	public Item createDocumentDefinition(NamedValue[] definition, AttributeRequest[] attrs) throws FdkException {
		Node saved = server.node("DEFINITION", null, null);
		define(saved, definition);
		return toItem(saved, attrs);
	}

	/** A document in OPT.DESTFOLDER, from OPT.USE_SAVED_DEFINITION and the definition given. */
	public Item createDocument(NamedValue[] definition, NamedValue[] options, AttributeRequest[] attrs) throws FdkException {
		Map def = ClientUtils.namedValuesToMap(definition);
		Node folder = item(((Long) def.get("OPT.DESTFOLDER")).longValue());
		Node saved = def.get("OPT.USE_SAVED_DEFINITION") == null ? null
				: item(((Long) def.get("OPT.USE_SAVED_DEFINITION")).longValue());
		Node category = def.get("OPT.CATEGORY_DEFINITION") == null ? null
				: category(folder, (NamedValue[]) def.get("OPT.CATEGORY_DEFINITION"));
		Node document = server.node("DOCUMENT", null, folder);
		if (saved != null) {
			document.name = saved.name;
			document.attrs.putAll(saved.attrs);
			document.attrs.remove("CONTENT");
			server.forget(saved);
		}
		define(document, definition);
		version(document, saved == null ? null : saved.content(), null);
		if (category != null) {
			document.attrs.put("CATEGORIES", new ArrayList<Node>(Arrays.asList(category)));
			category.parent = document;
		}
		return toItem(document, attrs);
	}

	public Item updateDocument(long documentId, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException {
		Node document = item(documentId);
		define(document, definition);
		return toItem(document, attrs);
	}

	public Item updateFolder(long folderId, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException {
		return updateDocument(folderId, definition, attrs);
	}

	public Item resolvePath(String path, AttributeRequest[] attrs) throws FdkException {
		Node found = resolve(path);
		if (found == null)
			throw new FdkException("No item at " + path);
		return toItem(found, attrs);
	}

	public boolean exists(String path) throws FdkException {
		return resolve(path) != null;
	}

	public Item[] listFolder(long folderId, NamedValue[] options, AttributeRequest[] attrs) throws FdkException {
		return toItems(item(folderId).children, attrs);
	}

	/** Copies documents into the OPT.DESTFOLDER of their definitions, with their latest content. */
	public Item[] copy(long[] ids, NamedValue[] options, NamedValueSet[] definitions) throws FdkException {
		Item[] copies = new Item[ids.length];
		for (int i = 0; i < ids.length; i++) {
			Node original = item(ids[i]);
			Node copy = server.node(original.type, original.name, destination(definitions[i]));
			copy.attrs.put("DESCRIPTION", original.attrs.get("DESCRIPTION"));
			if (original.type.equals("DOCUMENT"))
				version(copy, original.content(), null);
			copies[i] = toItem(copy, null);
		}
		return copies;
	}

	public Item[] move(long[] ids, NamedValue[] options, NamedValueSet[] definitions) throws FdkException {
		Item[] moved = new Item[ids.length];
		for (int i = 0; i < ids.length; i++) {
			Node node = item(ids[i]);
			destination(definitions[i]).add(node);
			moved[i] = toItem(node, null);
		}
		return moved;
	}

	/**
	 * Moves the items to the user's trash, but for those under a folder whose delete workflow is
	 * enabled: each of these becomes a pending request to its responders.
	 */
	public void delete(long[] ids, NamedValue[] options, AttributeRequest[] attrs) throws FdkException {
		for (int i = 0; i < ids.length; i++) {
			Node node = item(ids[i]);
			Node configuration = null;
			for (Node folder = node.parent; folder != null && configuration == null; folder = folder.parent) {
				Node found = folder.node("DeleteWorkflowConfiguration");
				if (found != null && Boolean.TRUE.equals(found.attrs.get("CONFIGURATION_ENABLED")))
					configuration = found;
			}
			if (configuration == null)
				trash(node, user());
			else
				request(node, configuration);
		}
	}

	// CommonManager

	public Item getItem(long id, AttributeRequest[] attrs) throws FdkException {
		return toItem(item(id), attrs);
	}

	// TrashManager

	public void emptyTrash(long trashId) throws FdkException {
		Node trash = item(trashId);
		for (Node node : trash.children)
			server.forget(node);
		trash.children.clear();
	}

	// VersionManager

	public Item[] checkoutDocuments(long[] ids, NamedValue[] options, NamedValueSet[] definitions, String comment,
			AttributeRequest[] attrs) throws FdkException {
		Item[] documents = new Item[ids.length];
		for (int i = 0; i < ids.length; i++) {
			Node document = item(ids[i]);
			document.attrs.put("CHECKED_OUT", user());
			documents[i] = toItem(document, attrs);
		}
		return documents;
	}

	/** Each checked out document gets a new version, of the content put since the checkout. */
	public Item[] checkin(long[] ids, NamedValue[] options, NamedValueSet[] definitions, AttributeRequest[] attrs)
			throws FdkException {
		Item[] documents = new Item[ids.length];
		for (int i = 0; i < ids.length; i++) {
			Node document = item(ids[i]);
			if (document.attrs.remove("CHECKED_OUT") == null)
				throw new FdkException(document.name + " is not checked out");
			byte[] content = (byte[]) document.attrs.remove("PENDING_CONTENT");
			Map def = ClientUtils.namedValuesToMap(definitions == null ? null : definitions[i].getNamedValues());
			version(document, content == null ? document.content() : content, (String) def.get("VERSION_COMMENT"));
			documents[i] = toItem(document, attrs);
		}
		return documents;
	}

	/** Each document is checked out no more, and the content put since the checkout is dropped. */
	public void cancelCheckout(long[] ids) throws FdkException {
		for (int i = 0; i < ids.length; i++) {
			Node document = item(ids[i]);
			document.attrs.remove("CHECKED_OUT");
			document.attrs.remove("PENDING_CONTENT");
		}
	}

	public Item[] listVersions(long documentId, NamedValue[] options, AttributeRequest[] attrs) throws FdkException {
		return toItems(item(documentId).list("VERSIONS"), attrs);
	}

	/** The content of the version becomes the newest version of its document. */
	public Item copyToLatestVersion(long versionId, AttributeRequest[] attrs) throws FdkException {
		Node version = version(versionId);
		version(version.parent, version.content(), null);
		return toItem(version.parent, attrs);
	}

	public void deleteVersion(long versionId) throws FdkException {
		Node version = version(versionId);
		List<Node> versions = version.parent.list("VERSIONS");
		if (versions.size() == 1)
			throw new FdkException("The only version of " + version.name + " can't be deleted");
		versions.remove(version);
		server.forget(version);
	}

	public void setVersioningConfiguration(long folderId, NamedValue[] definition) throws FdkException {
		Node folder = item(folderId);
		if (folder.node("VERSIONING_CONFIGURATION") == null)
			folder.attrs.put("VERSIONING_CONFIGURATION", server.node("CONFIGURATION", folder.name, null));
		define(folder.node("VERSIONING_CONFIGURATION"), definition);
	}

	// SearchManager

	/**
	 * The documents whose content CONTAINS the pattern, or whose attribute is EQUAL to it, with
	 * the * and ? wildcards, under OPT.FOLDER_RESTRICTION when it is given.
	 */
	public NamedValue[] search(SearchExpression expression, NamedValue[] options, AttributeRequest[] attrs)
			throws FdkException {
		user();
		Map opts = ClientUtils.namedValuesToMap(options);
		String operator = expression.getOperator();
		if (!"CONTAINS".equals(operator) && !"EQUAL".equals(operator))
			throw new FdkException("Unknown search operator " + operator);
		StringBuilder regex = new StringBuilder();
		for (char c : String.valueOf(expression.getRightOperand()).toCharArray())
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		Pattern pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		boolean history = Boolean.TRUE.equals(opts.get("OPT.SEARCH_VERSION_HISTORY"));
		Long restriction = (Long) opts.get("OPT.FOLDER_RESTRICTION");
		Integer count = (Integer) opts.get("OPT.RETURN_COUNT");
		List<Node> found = new ArrayList<Node>();
		List<Node> pending = new ArrayList<Node>();
		pending.add(restriction == null ? server.domain : item(restriction.longValue()));
		while (!pending.isEmpty() && (count == null || found.size() < count.intValue())) {
			Node node = pending.remove(0);
			pending.addAll(node.children);
			if (!node.type.equals("DOCUMENT"))
				continue;
			List<Node> versions = history ? node.list("VERSIONS") : Arrays.asList(node.latest());
			for (Node version : versions) {
				Object text = operator.equals("CONTAINS") ? new String(version.content(), java.nio.charset.StandardCharsets.UTF_8)
						: attribute(node, String.valueOf(expression.getLeftOperand()));
				if (text != null && pattern.matcher(text.toString()).matches()) {
					found.add(node);
					break;
				}
			}
		}
		return new NamedValue[] {new NamedValue("SEARCH_RESULTS", toItems(found, attrs))};
	}

	// CategoryManager

	/** A category class from CLASS_NAME and the ATTRIBUTE_DETAILS; in update mode only. */
	public Item createCategorySubClass(NamedValue[] definition, AttributeRequest[] attrs) throws FdkException {
		updateMode();
		Node category = server.node("CATEGORY_CLASS", null, null);
		define(category, definition);
		category.name = (String) category.attrs.get("CLASS_NAME");
		return toItem(category, attrs);
	}

	public void setCategoryConfiguration(long folderId, NamedValue[] definition) throws FdkException {
		Node folder = item(folderId);
		Node configuration = server.node("CONFIGURATION", folder.name, null);
		define(configuration, definition);
		folder.attrs.put("CATEGORY_CONFIGURATION", configuration);
	}

	public void removeCategoryConfiguration(long folderId) throws FdkException {
		item(folderId).attrs.remove("CATEGORY_CONFIGURATION");
	}

	/** Takes the category instance off its document. */
	public void deleteCategory(long categoryId) throws FdkException {
		Node category = item(categoryId);
		category.parent.list("CATEGORIES").remove(category);
		server.forget(category);
	}

	/** Frees a category class that no document carries any more; in update mode only. */
	public void freeCategoryClass(long classId) throws FdkException {
		updateMode();
		Node categoryClass = item(classId);
		for (Node category : server.all("CATEGORY"))
			if (category.node("CATEGORY_CLASS") == categoryClass)
				throw new FdkException("Documents still carry the category " + categoryClass.name);
		server.forget(categoryClass);
	}

	// SessionManager

	public void setSessionMode(int mode, NamedValue[] options) throws FdkException {
		session().attrs.put("SESSION_MODE", Integer.valueOf(mode));
	}

	public Item getCurrentUser(AttributeRequest[] attrs) throws FdkException {
		return toItem(user(), attrs);
	}

	// DomainManager

	public Item getDefaultDomain(AttributeRequest[] attrs) throws FdkException {
		user();
		return toItem(server.domain, attrs);
	}

	// ContainerManager

	public Item createContainer(long domainId, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException {
		updateMode();
		Node container = server.node("CONTAINER", null, item(domainId));
		define(container, definition);
		return toItem(container, attrs);
	}

	public void deleteContainer(long containerId, NamedValue[] options) throws FdkException {
		updateMode();
		Node container = item(containerId);
		container.parent.children.remove(container);
		server.forget(container);
	}

	// UserManager

	public Item getUser(String name, AttributeRequest[] attrs) throws FdkException {
		return named("USER", name, attrs);
	}

	// SecurityManager

	public Item getRoleByName(String name, AttributeRequest[] attrs) throws FdkException {
		return named("ROLE", name, attrs);
	}

	/** Gives the item its own GRANTS (GRANTEE id, ROLES ids, PROPAGATING) and answers them. */
	public Item setSecurityConfiguration(long id, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException {
		Node node = item(id);
		NamedValueSet[] grants = (NamedValueSet[]) ClientUtils.namedValuesToMap(definition).get("GRANTS");
		List<Node> nodes = new ArrayList<Node>();
		for (int i = 0; grants != null && i < grants.length; i++) {
			Map grant = ClientUtils.namedValuesToMap(grants[i].getNamedValues());
			long[] roleIds = (long[]) grant.get("ROLES");
			Node[] roles = new Node[roleIds.length];
			for (int j = 0; j < roleIds.length; j++)
				roles[j] = item(roleIds[j]);
			Boolean propagating = (Boolean) grant.get("PROPAGATING");
			nodes.add(grant(server, item(((Long) grant.get("GRANTEE")).longValue()), roles,
					propagating == null ? Boolean.TRUE : propagating));
		}
		Node security = server.node("SECURITY_CONFIGURATION", node.name, null);
		security.attrs.put("GRANTS", nodes);
		node.attrs.put("SECURITY_CONFIGURATION", security);
		return toItem(security, attrs);
	}

	static Node grant(ContentServer server, Node grantee, Node[] roles, Boolean propagating) {
		Node grant = server.node("GRANT", grantee.name, null);
		grant.attrs.put("GRANTEE", grantee);
		grant.attrs.put("ROLES", new ArrayList<Node>(Arrays.asList(roles)));
		grant.attrs.put("PROPAGATING", propagating);
		boolean admin = false;
		for (int i = 0; i < roles.length; i++)
			admin |= Boolean.TRUE.equals(roles[i].attrs.get("ADMIN_ROLE"));
		grant.attrs.put("HAS_ADMIN_ROLES", Boolean.valueOf(admin));
		return grant;
	}

	// GroupManager

	public Item createGroup(NamedValue[] definition, AttributeRequest[] attrs) throws FdkException {
		user();
		Node group = server.node("GROUP", null, null);
		define(group, definition);
		group.attrs.put("MEMBER_LIST", new ArrayList<Node>());
		group.attrs.put("MANAGER_LIST", new ArrayList<Node>());
		group.attrs.put("GROUP_MEMBER_LIST", new ArrayList<Node>());
		return addUsers(group.id, definition, attrs);
	}

	/** Adds the users of MEMBER_LIST to the members and those of MANAGER_LIST to the managers. */
	public Item addUsers(long groupId, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException {
		return changeUsers(groupId, definition, attrs, true);
	}

	public Item removeUsers(long groupId, NamedValue[] definition, AttributeRequest[] attrs) throws FdkException {
		return changeUsers(groupId, definition, attrs, false);
	}

	public void deleteGroup(long groupId) throws FdkException {
		server.forget(item(groupId));
	}

	private Item changeUsers(long groupId, NamedValue[] definition, AttributeRequest[] attrs, boolean add) throws FdkException {
		Node group = item(groupId);
		Map def = ClientUtils.namedValuesToMap(definition);
		String[] lists = {"MEMBER_LIST", "MANAGER_LIST"};
		for (int i = 0; i < lists.length; i++) {
			long[] ids = (long[]) def.get(lists[i]);
			for (int j = 0; ids != null && j < ids.length; j++) {
				Node user = item(ids[j]);
				group.list(lists[i]).remove(user);
				if (add)
					group.list(lists[i]).add(user);
			}
		}
		return toItem(group, attrs);
	}

	// WorkflowManager

	public Item[] listWorkflows(AttributeRequest[] attrs) throws FdkException {
		user();
		return toItems(server.all("WORKFLOW"), attrs);
	}

	/**
	 * Stores the configuration on the folder under its name; an enabled
	 * "DeleteWorkflowConfiguration" turns deletes below the folder into requests.
	 */
	public void setWorkflowConfiguration(long folderId, String name, NamedValue[] definition) throws FdkException {
		updateMode();
		Node folder = item(folderId);
		Node configuration = server.node("CONFIGURATION", name, null);
		define(configuration, definition);
		folder.attrs.put(name, configuration);
	}

	// RequestManager

	/** The requests the user made. */
	public Item[] listRequests(long userId, NamedValue[] filter, AttributeRequest[] attrs) throws FdkException {
		return requests("REQUESTOR", userId, filter, attrs);
	}

	/** The requests the user is a responder of. */
	public Item[] listRequestsForUser(long userId, NamedValue[] filter, AttributeRequest[] attrs) throws FdkException {
		return requests("RESPONDERS", userId, filter, attrs);
	}

	/**
	 * The current user's yes vote; once the yes votes reach IFS_ECM_WORKFLOW_MINYESVOTES the
	 * request is approved and carried out.
	 */
	public void approveRequestForUser(long requestId, String comment, NamedValue[] options) throws FdkException {
		Node request = item(requestId);
		if (!Boolean.TRUE.equals(attribute(request, "REQUEST_CAN_RESPOND")))
			throw new FdkException("The user can't respond to request " + requestId);
		request.list("VOTERS").add(user());
		if (request.list("VOTERS").size() >= ((Integer) request.attrs.get("MINYESVOTES")).intValue()) {
			request.attrs.put("REQUEST_STATUS", APPROVED);
			request.attrs.put("REQUEST_RESPONSE", "APPROVED");
			trash(request.list("REQUEST_TARGETS").get(0), request.node("REQUESTOR"));
		}
	}

	private void request(Node target, Node configuration) throws FdkException {
		Node request = server.node("REQUEST", "Delete " + target.name, null);
		request.attrs.put("REQUEST_TYPE", "DELETE");
		request.attrs.put("REQUEST_TARGETS", new ArrayList<Node>(Arrays.asList(target)));
		request.attrs.put("REQUEST_WORKFLOW",
				item(((Long) configuration.attrs.get("WORKFLOW_CONFIGURATION_WORKFLOW")).longValue()));
		request.attrs.put("REQUEST_STATUS", PENDING);
		request.attrs.put("REQUESTOR", user());
		List<Node> responders = new ArrayList<Node>();
		long[] ids = (long[]) configuration.attrs.get("WORKFLOW_CONFIGURATION_RESPONDERS");
		for (int i = 0; ids != null && i < ids.length; i++)
			responders.add(item(ids[i]));
		request.attrs.put("RESPONDERS", responders);
		request.attrs.put("VOTERS", new ArrayList<Node>());
		request.attrs.put("MINYESVOTES", Integer.valueOf(1));
		NamedValueSet[] parameters = (NamedValueSet[]) configuration.attrs.get("WORKFLOW_CONFIGURATION_PARAMETERS");
		for (int i = 0; parameters != null && i < parameters.length; i++) {
			Map parameter = ClientUtils.namedValuesToMap(parameters[i].getNamedValues());
			if ("IFS_ECM_WORKFLOW_MINYESVOTES".equals(parameter.get("WORKFLOW_PARAMETER_NAME")))
				request.attrs.put("MINYESVOTES", Integer.valueOf((String) parameter.get("WORKFLOW_PARAMETER_DEFAULT_VALUE")));
		}
	}

	/** The requests that name the user under the attribute and match the filter's values. */
	private Item[] requests(String role, long userId, NamedValue[] filter, AttributeRequest[] attrs) throws FdkException {
		Node user = item(userId);
		List<Node> found = new ArrayList<Node>();
		for (Node request : server.all("REQUEST")) {
			Object named = request.attrs.get(role);
			boolean matches = named == user || named instanceof List && ((List) named).contains(user);
			for (int i = 0; filter != null && i < filter.length; i++)
				matches &= filter[i].getValue().equals(attribute(request, filter[i].getName()));
			if (matches)
				found.add(request);
		}
		return toItems(found, attrs);
	}

	// The items and their attributes

	private Node session() throws FdkException {
		Node session = server.session((String) context.getProperty(HTTPConstants.HEADER_COOKIE));
		if (session == null)
			throw new FdkException("Not logged in");
		return session;
	}

	private Node user() throws FdkException {
		return session().node("USER");
	}

	private void updateMode() throws FdkException {
		if (((Integer) session().attrs.get("SESSION_MODE")).intValue() != 2)
			throw new FdkException("Not allowed in locked session mode");
	}

	private Node item(long id) throws FdkException {
		user();
		Node node = server.items.get(Long.valueOf(id));
		if (node == null)
			throw new FdkException("No item " + id);
		return node;
	}

	/** The user or role of the name. */
	private Item named(String type, String name, AttributeRequest[] attrs) throws FdkException {
		user();
		Node found = server.named(type, name);
		if (found == null)
			throw new FdkException("No " + type.toLowerCase() + " " + name);
		return toItem(found, attrs);
	}

	private Node version(long versionId) throws FdkException {
		Node version = item(versionId);
		if (!version.type.equals("VERSION"))
			throw new FdkException("No version " + versionId);
		return version;
	}

	private Node resolve(String path) throws FdkException {
		user();
		Node node = server.domain;
		String[] names = path.split("/");
		for (int i = 0; node != null && i < names.length; i++) {
			Node child = null;
			for (Node candidate : node.children)
				if (candidate.name.equals(names[i]))
					child = candidate;
			node = names[i].length() == 0 ? node : child;
		}
		return node;
	}

	private Node destination(NamedValueSet definition) throws FdkException {
		return item(((Long) ClientUtils.namedValuesToMap(definition.getNamedValues()).get("OPT.DESTFOLDER")).longValue());
	}

	/** Takes NAME as the item's name and keeps the other values given, but for the OPT. options. */
	private static void define(Node node, NamedValue[] definition) {
		for (int i = 0; definition != null && i < definition.length; i++) {
			String name = definition[i].getName();
			if (name.equals("NAME"))
				node.name = (String) definition[i].getValue();
			else if (!name.startsWith("OPT."))
				node.attrs.put(name, definition[i].getValue());
		}
	}

	/** Adds the newest version to the document. */
	private void version(Node document, byte[] content, String comment) {
		if (document.attrs.get("VERSIONS") == null)
			document.attrs.put("VERSIONS", new ArrayList<Node>());
		List<Node> versions = document.list("VERSIONS");
		Node version = server.node("VERSION", document.name, null);
		version.parent = document;
		version.attrs.put("CONTENT", content);
		version.attrs.put("VERSION_NUMBER", Integer.valueOf(versions.isEmpty() ? 1
				: ((Integer) document.latest().attrs.get("VERSION_NUMBER")).intValue() + 1));
		version.attrs.put("VERSION_COMMENT", comment);
		version.attrs.put("VERSIONED_DOCUMENT", document);
		versions.add(version);
	}

	private static void trash(Node node, Node user) {
		user.node("TRASH_FOLDER").add(node);
	}

	/**
	 * The category instance for a document in the folder: the folder's configuration must accept
	 * the class, a required attribute must have a value and an enumerated one a listed value.
	 */
	private Node category(Node folder, NamedValue[] definition) throws FdkException {
		Map def = ClientUtils.namedValuesToMap(definition);
		Node categoryClass = item(((Long) def.get("OPT.CATEGORY_CLASS_ID")).longValue());
		Node configuration = folder.node("CATEGORY_CONFIGURATION");
		boolean accepted = configuration != null && Boolean.TRUE.equals(configuration.attrs.get("ALLOW_ALL_CATEGORIES"));
		long[] required = configuration == null ? null : (long[]) configuration.attrs.get("REQUIRED_CATEGORIES");
		for (int i = 0; required != null && i < required.length; i++)
			accepted |= required[i] == categoryClass.id;
		if (!accepted || !Boolean.TRUE.equals(configuration.attrs.get("CONFIGURATION_ENABLED")))
			throw new FdkException(folder.name + " does not accept the category " + categoryClass.name);
		Map values = ClientUtils.namedValuesToMap((NamedValue[]) def.get("OPT.CATEGORY_DEFINITION_ATTRIBUTES"));
		Node category = server.node("CATEGORY", categoryClass.name, null);
		NamedValue[] details = (NamedValue[]) categoryClass.attrs.get("ATTRIBUTE_DETAILS");
		for (int i = 0; details != null && i < details.length; i++) {
			Map detail = ClientUtils.namedValuesToMap((NamedValue[]) details[i].getValue());
			String name = (String) detail.get("ATTRIBUTE_NAME");
			Object value = values.get(name);
			String[] enumeration = (String[]) detail.get("ATTRIBUTE_ENUMERATION");
			if (value == null && Boolean.TRUE.equals(detail.get("ATTRIBUTE_REQUIRED")))
				throw new FdkException("The category attribute " + name + " is required");
			if (value != null && enumeration != null && !Arrays.asList(enumeration).contains(value))
				throw new FdkException(value + " is not a value of the category attribute " + name);
			category.attrs.put(name, value);
		}
		category.attrs.put("CATEGORY_CLASS", categoryClass);
		return category;
	}

	/** The attribute's value: a few are computed, the others are stored. */
	private Object attribute(Node node, String name) throws FdkException {
		if (name.equals("NAME"))
			return node.name;
		if (name.equals("PATH"))
			return node.path();
		if (name.equals("URL"))
			return server.baseUrl + "/content/dav/" + node.id;
		if (name.equals("PARENT_FOLDER"))
			return node.parent;
		if (name.equals("TRASH_FOLDER"))
			return user().node("TRASH_FOLDER");
		if (name.equals("SECURITY_CONFIGURATION"))
			for (Node folder = node; folder != null; folder = folder.parent)
				if (folder.node("SECURITY_CONFIGURATION") != null)
					return folder.node("SECURITY_CONFIGURATION");
		if (name.equals("HAS_EXPLICIT_SECURITY_CONFIGURATION"))
			return Boolean.valueOf(node.node("SECURITY_CONFIGURATION") != null);
		if (name.equals("REQUEST_CAN_RESPOND"))
			return Boolean.valueOf(PENDING.equals(node.attrs.get("REQUEST_STATUS"))
					&& node.list("RESPONDERS").contains(user()) && !node.list("VOTERS").contains(user()));
		return node.attrs.get(name);
	}

	private Item toItem(Node node, AttributeRequest[] attrs) throws FdkException {
		Item item = new Item();
		item.setId(node.id);
		item.setName(node.name);
		if (attrs != null) {
			NamedValue[] values = new NamedValue[attrs.length];
			for (int i = 0; i < attrs.length; i++) {
				Object value = attribute(node, attrs[i].getAttributeName());
				if (value instanceof Node)
					value = toItem((Node) value, attrs[i].getRequestedAttributes());
				else if (value instanceof List)
					value = toItems((List<Node>) value, attrs[i].getRequestedAttributes());
				values[i] = new NamedValue(attrs[i].getAttributeName(), value);
			}
			item.setRequestedAttributes(values);
		}
		return item;
	}

	private Item[] toItems(List<Node> nodes, AttributeRequest[] attrs) throws FdkException {
		Item[] items = new Item[nodes.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = toItem(nodes.get(i), attrs);
		return items;
	}
}
