/*
 * Fixes the two HOCL forms of a DaiosMessage: a solution object whose toString shows quoted
 * name:value pairs, and a plain string form. Arrays of values and arrays of messages become ARRAY
 * entries, and a nested message's fields are spliced in where it stood.
 */
package fr.inria.hocl.workflow.chServInvocation;

import static org.junit.Assert.assertEquals;

import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;

import org.junit.Test;

public class DaiosMessageTranslatorTest {

	private final DaiosMessageTranslator translator = new DaiosMessageTranslator();

	private static DaiosMessage point(int x, String label) {
		DaiosMessage m = new DaiosMessage();
		m.setInt("x", x);
		m.setString("label", label);
		return m;
	}

	@Test
	public void arraysOfValuesAndOfMessages() throws Exception {
		DaiosMessage m = new DaiosMessage();
		m.setIntArray("ids", new Integer[] {1, 2});
		m.setComplexArray("points", new DaiosMessage[] {point(1, "a\"b"), point(2, "c")});
		// In both forms, a double quote inside a string value becomes a single quote, as label a"b
		// shows; a simple array repeats the field name once per value.
		assertEquals("<\"ARRAY\":<\"ids\":1, \"ids\":2>, \"ARRAY\":<<\"x\":1, \"label\":\"a'b\">, <\"x\":2, \"label\":\"c\">>>",
				translator.getResultInHOCL(m).toString());
		assertEquals("ARRAY\":<\"1\", \"2\">, \"ARRAY\":<<1\", \"a'b>,<2\", \"c>>",
				translator.getStringResultInHOCL(m));
	}

	@Test
	public void nestedMessagesAreFlattened() throws Exception {
		DaiosMessage m = new DaiosMessage();
		m.setComplex("point", point(3, "p"));
		assertEquals("<\"x\":3, \"label\":\"p\">", translator.getResultInHOCL(m).toString());
		assertEquals("3, \"p ", translator.getStringResultInHOCL(m));

		DaiosMessage withIdFirst = new DaiosMessage();
		withIdFirst.setInt("id", 1);
		withIdFirst.setComplex("point", point(3, "p"));
		// The id set before the nested point stays ahead of point's fields.
		assertEquals("fields before the nested one stay", "<\"id\":1, \"x\":3, \"label\":\"p\">",
				translator.getResultInHOCL(withIdFirst).toString());
	}
}
