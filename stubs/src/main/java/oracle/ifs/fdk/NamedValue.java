/*
 * Stand-in for the oracle.ifs.fdk client bean of the same name: an attribute or option name and
 * its value, which may be a plain value, an Item or an array.
 */
package oracle.ifs.fdk;

public class NamedValue implements java.io.Serializable {

	private String name;
	private Object value;

	public NamedValue() {
	}

	public NamedValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
