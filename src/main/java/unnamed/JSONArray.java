package unnamed;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JSONArray {

	/**
	 * The vector where the JSONArray's values are kept.
	 */
	private Vector values;

	/**
	 * Construct an empty JSONArray.
	 */
	public JSONArray() {
		this.values = new Vector();
	}

	/**
	 * Construct a JSONArray from a JSONTokener.
	 * 
	 * @param x
	 *            A JSONTokener
	 * @throws JSONException
	 *             If there is a syntax error.
	 */
	public JSONArray(JSONTokener x) throws JSONException {
		// The first character read is taken as '[' and skipped without checking it.
		this();
		// Skip the opening bracket.
		x.nextClean();
		if (x.nextClean() == ']') {
			return;
		}
		x.back();
		// Two commas in a row store a null element. A ';' is treated like a ','.
		for (;;) {
			if (x.nextClean() == ',') {
				x.back();
				this.values.addElement(null);
			} else {
				x.back();
				this.values.addElement(x.nextValue());
			}

			switch (x.nextClean()) {
			case ',':
			case ';':
				// A trailing separator before ']' is allowed and adds no element.
				if (x.nextClean() == ']') {
					return;
				}
				x.back();
				break;
			case ']':
				return;
			default:
				throw x.syntaxError("Expected a ',' or ']'");
			}
		}
	}

	/**
	 * Make a JSONString from the contents of this JSONArray. The
	 * <code>separator</code> string is inserted between each element. Warning:
	 * This method assumes that the data structure is acyclical.
	 * 
	 * @param separator
	 *            A string that will be inserted between the elements.
	 * @return a string.
	 */
	private String join(String separator) throws JSONException {
		// Assumes no cycles. An array that contains itself would recurse forever.
		int len = this.values.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i += 1) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(JSONObject.valueToString(this.values.elementAt(i)));
		}
		return sb.toString();
	}

	/**
	 * Make a JSONString from the contents of this JSONArray. Warning: This
	 * method assumes that the data structure is acyclical.
	 * 
	 * @return A JSONString of the array contents, or null on failure.
	 */
	public String toString() {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append('[').append(join(",")).append(']');
			return sb.toString();
		} catch (Exception e) {
			// Any failure while serializing returns null instead of throwing.
			return null;
		}
	}
}
