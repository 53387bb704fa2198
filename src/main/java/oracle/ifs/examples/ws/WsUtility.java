package oracle.ifs.examples.ws;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import oracle.ifs.fdk.AttributeRequest;
import oracle.ifs.fdk.Item;
import oracle.ifs.fdk.NamedValue;
import oracle.ifs.fdk.NamedValueSet;

/**
 * Helpers of the examples: their properties, the fdk beans they send, and their console log.
 */
public class WsUtility {

	/** Loads the properties file of the given name. */
	public static Properties getProperty(String fileName) throws IOException {
		Properties prop = new Properties();
		FileInputStream in = new FileInputStream(fileName);
		try {
			prop.load(in);
		} finally {
			in.close();
		}
		return prop;
	}

	/**
	 * Each row is a {name, value} pair; an Item value is sent as its id. A null table gives null.
	 */
	public static NamedValue[] newNamedValueArray(Object[][] attrs) {
		if (attrs == null)
			return null;
		NamedValue[] nvArray = new NamedValue[attrs.length];
		for (int i = 0; i < attrs.length; i++) {
			// Each row needs at least two entries, and its first must be a String.
			Object value = attrs[i][1];
			nvArray[i] = new NamedValue((String) attrs[i][0],
					value instanceof Item ? new Long(((Item) value).getId()) : value);
		}
		return nvArray;
	}

	public static NamedValueSet newNamedValueSet(NamedValue[] nvArray) {
		NamedValueSet nvSet = new NamedValueSet();
		nvSet.setNamedValues(nvArray);
		return nvSet;
	}

	public static AttributeRequest newAttributeRequest(String attrName) {
		// With no sub-requests only the attribute itself is asked for.
		return newAttributeRequest(attrName, null);
	}

	/** A request of the attribute, and of the given attributes of the items it holds. */
	public static AttributeRequest newAttributeRequest(String attrName, AttributeRequest[] attrs) {
		AttributeRequest ar = new AttributeRequest();
		ar.setAttributeName(attrName);
		ar.setRequestedAttributes(attrs);
		return ar;
	}

	public static AttributeRequest[] newAttributeRequestArray(String attrName) {
		return newAttributeRequestArray(new String[] {attrName});
	}

	/** A request of each name; a null list gives null. */
	public static AttributeRequest[] newAttributeRequestArray(String[] attrNames) {
		if (attrNames == null)
			return null;
		AttributeRequest[] attrs = new AttributeRequest[attrNames.length];
		for (int i = 0; i < attrNames.length; i++)
			attrs[i] = newAttributeRequest(attrNames[i]);
		return attrs;
	}

	public static AttributeRequest[] newAttributeRequestArray(String attrName, AttributeRequest[] attrs) {
		return newAttributeRequestArray(newAttributeRequest(attrName, attrs));
	}

	public static AttributeRequest[] newAttributeRequestArray(AttributeRequest attr) {
		return new AttributeRequest[] {attr};
	}

	/** The given requests, which are AttributeRequest objects. */
	public static AttributeRequest[] newAttributeRequestArray(Object[] attrs) {
		// Every element must be an AttributeRequest, else ArrayStoreException; a null array throws
		// NullPointerException.
		return Arrays.asList(attrs).toArray(new AttributeRequest[attrs.length]);
	}

	public static void log(String message) {
		System.out.println(message);
	}

	/**
	 * Logs the item's name and then each of its requested attributes, one more level indented;
	 * items held by an attribute are logged the same way below it.
	 */
	public static void log(String indent, Item item) {
		// With indent "" the name is at column 0, attributes at 2 and the items they hold at 4.
		log(indent + item.getName());
		NamedValue[] attrs = item.getRequestedAttributes();
		// An item with no requested attributes logs only its name.
		for (int i = 0; attrs != null && i < attrs.length; i++) {
			Object value = attrs[i].getValue();
			// A single Item is wrapped so that it logs like a list of one.
			if (value instanceof Item)
				value = new Item[] {(Item) value};
			// Item[] is tested before Object[] because it is one; long[] is no Object[] and needs
			// its own branch.
			if (value instanceof Item[]) {
				log(indent + "  " + attrs[i].getName() + ":");
				Item[] items = (Item[]) value;
				for (int j = 0; j < items.length; j++)
					log(indent + "    ", items[j]);
			} else if (value instanceof Object[]) {
				log(indent + "  " + attrs[i].getName() + " = " + Arrays.toString((Object[]) value));
			} else if (value instanceof long[]) {
				log(indent + "  " + attrs[i].getName() + " = " + Arrays.toString((long[]) value));
			} else {
				log(indent + "  " + attrs[i].getName() + " = " + value);
			}
		}
	}
}
