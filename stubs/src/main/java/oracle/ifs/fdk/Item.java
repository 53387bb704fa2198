/*
 * Stand-in for the oracle.ifs.fdk client bean of the same name (no registry serves the fdk):
 * an item of the content server, its id, its name and the attributes that were requested of it.
 */
package oracle.ifs.fdk;

public class Item implements java.io.Serializable {

	private long id;
	private String name;
	private NamedValue[] requestedAttributes;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public NamedValue[] getRequestedAttributes() {
		return requestedAttributes;
	}

	public void setRequestedAttributes(NamedValue[] requestedAttributes) {
		this.requestedAttributes = requestedAttributes;
	}

	/** The examples print items that are attribute values (a parent folder) by their name. */
	public String toString() {
		return name;
	}
}
