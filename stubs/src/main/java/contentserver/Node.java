/*
 * Stand-in content server (see ContentServer): one item it holds, of any kind (folder,
 * document, version, user, group, request, ...), with its attributes by their fdk names.
 */
package contentserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Node implements Comparable<Node> {

	final long id;
	final String type;
	String name;
	/** The folder that holds this item, or the document of a version. */
	Node parent;
	/** The items a folder holds. */
	final List<Node> children = new ArrayList<Node>();
	/** The stored attributes; a list value holds nodes. */
	final Map<String, Object> attrs = new HashMap<String, Object>();

	Node(long id, String type, String name) {
		this.id = id;
		this.type = type;
		this.name = name;
	}

	/** Moves the item into this folder. */
	void add(Node child) {
		if (child.parent != null)
			child.parent.children.remove(child);
		children.add(child);
		child.parent = this;
	}

	/** The list of nodes stored under the name, or an empty one. */
	@SuppressWarnings("unchecked")
	List<Node> list(String attr) {
		Object value = attrs.get(attr);
		return value == null ? Collections.<Node>emptyList() : (List<Node>) value;
	}

	/** The attribute as a node, or null. */
	Node node(String attr) {
		return (Node) attrs.get(attr);
	}

	/** The newest version of a document. */
	Node latest() {
		List<Node> versions = list("VERSIONS");
		return versions.get(versions.size() - 1);
	}

	/** The content of a definition or version, or a document's latest content. */
	byte[] content() {
		byte[] content = (byte[]) (type.equals("DOCUMENT") ? latest() : this).attrs.get("CONTENT");
		return content == null ? new byte[0] : content;
	}

	String path() {
		if (type.equals("VERSION"))
			return parent.path();
		if (parent == null)
			return "/";
		String parentPath = parent.path();
		return parentPath.endsWith("/") ? parentPath + name : parentPath + "/" + name;
	}

	public int compareTo(Node other) {
		return Long.compare(id, other.id);
	}
}
