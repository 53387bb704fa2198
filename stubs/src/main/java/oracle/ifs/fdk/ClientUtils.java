/*
 * Stand-in for the oracle.ifs.fdk client helper of the same name.
 */
package oracle.ifs.fdk;

import java.util.HashMap;
import java.util.Map;

public class ClientUtils {

	/** The values by their names; a null array gives an empty map. */
	public static Map namedValuesToMap(NamedValue[] namedValues) {
		Map map = new HashMap();
		for (int i = 0; namedValues != null && i < namedValues.length; i++)
			map.put(namedValues[i].getName(), namedValues[i].getValue());
		return map;
	}
}
