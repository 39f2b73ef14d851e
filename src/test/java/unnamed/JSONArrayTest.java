/*
 * Checks the package's JSONArray reading from org.json's JSONTokener. A semicolon separates values
 * like a comma, an empty slot becomes null and a trailing separator adds nothing. An array that is
 * never closed raises JSONException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.json.JSONException;
import org.json.JSONTokener;
import org.junit.Test;

public class JSONArrayTest {

	@Test
	public void parsesNestedValuesEmptySlotsAndSeparatorsAndWritesThemBack() {
		JSONArray array = new JSONArray(new JSONTokener("[1; \"two\", [3, {\"four\": 4}],, true;]"));
		assertEquals("[1,\"two\",[3,{\"four\":4}],null,true]", array.toString());
	}

	@Test
	public void parsesAnEmptyArray() {
		assertEquals("[]", new JSONArray(new JSONTokener(" [ ] ")).toString());
	}

	@Test(expected = JSONException.class)
	public void raisesOnAnArrayThatIsNotClosed() {
		new JSONArray(new JSONTokener("[1, 2"));
	}
}
