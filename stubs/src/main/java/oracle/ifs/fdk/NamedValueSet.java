/*
 * Stand-in for the oracle.ifs.fdk client bean of the same name: one definition among several.
 */
package oracle.ifs.fdk;

public class NamedValueSet implements java.io.Serializable {

	private NamedValue[] namedValues;

	public NamedValue[] getNamedValues() {
		return namedValues;
	}

	public void setNamedValues(NamedValue[] namedValues) {
		this.namedValues = namedValues;
	}
}
