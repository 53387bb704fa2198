/*
 * Stand-in for the oracle.ifs.fdk client bean of the same name: the name of an attribute to
 * return, and the attributes to return of the items it holds.
 */
package oracle.ifs.fdk;

public class AttributeRequest implements java.io.Serializable {

	private String attributeName;
	private AttributeRequest[] requestedAttributes;

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public AttributeRequest[] getRequestedAttributes() {
		return requestedAttributes;
	}

	public void setRequestedAttributes(AttributeRequest[] requestedAttributes) {
		this.requestedAttributes = requestedAttributes;
	}
}
