/*
 * Tests DaiosMessage equality, deep cloning, structure cloning and typed access. Equality and hash
 * codes compare field names and the kind of each field (simple, simple array, nested message,
 * message array), not the values or the order of the fields. cloneStructure keeps that shape and
 * resets values to defaults. The typed setters and getters reject a value of the wrong class or of
 * the wrong array kind.
 */
package at.ac.tuwien.infosys.dsg.daios.framework.structs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.infosys.dsg.daios.exceptions.ArrayException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.TypeErrorException;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class DaiosMessageTest {

	/**
	 * Builds a message with int fields x and y, used as a nested value in several tests.
	 */
	private static DaiosMessage point(int x, int y) {
		DaiosMessage m = new DaiosMessage();
		m.setInt("x", x);
		m.setInt("y", y);
		return m;
	}

	@Test
	public void equalityComparesNamesAndShapeNotValues() throws Exception {
		DaiosMessage a = new DaiosMessage();
		a.setString("name", "a");
		a.setComplex("at", point(1, 2));
		DaiosMessage b = new DaiosMessage();
		b.setComplex("at", point(7, 8));
		b.setInt("name", 5);
		// "name" holds a String in a and an int in b, and the fields were set in opposite order,
		// yet both messages are equal. Only names and field kinds count.
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());

		b.setIntArray("name", new Integer[] {5});
		assertNotEquals("a simple field is not an array", a, b);
		b.setString("name", "b");
		DaiosMessage other = new DaiosMessage();
		other.setInt("x", 1);
		// other lacks y, so the nested "at" differs in shape even though the top-level names
		// match.
		b.setComplex("at", other);
		assertNotEquals("nested shapes differ", a, b);
		b.setComplexArray("at", new DaiosMessage[] {point(1, 2)});
		assertNotEquals("a nested message is not a message array", a, b);
	}

	@Test
	public void cloneIsDeep() {
		DaiosMessage m = new DaiosMessage();
		m.setComplex("at", point(1, 2));
		m.setIntArray("ids", new Integer[] {1, 2});
		// The nested message and the boxed array are both copied, so writing through c leaves m
		// unchanged.
		DaiosMessage c = m.clone();
		((DaiosMessage) c.get("at")).setInt("x", 9);
		((Integer[]) c.get("ids"))[0] = 9;
		assertEquals(1, ((DaiosMessage) m.get("at")).get("x"));
		assertEquals(1, ((Integer[]) m.get("ids"))[0].intValue());
	}

	@Test
	public void cloneStructureKeepsShapeWithDefaults() throws Exception {
		DaiosMessage m = new DaiosMessage();
		m.setString("s", "text");
		m.setInt("i", 4);
		m.setIntArray("ids", new Integer[] {1, 2});
		m.setComplexArray("points", new DaiosMessage[] {point(1, 2)});
		DaiosMessage s = m.cloneStructure();
		assertEquals(m, s);
		assertEquals("", s.get("s"));
		assertEquals(0, s.get("i"));
		// A simple array becomes empty, while the message array keeps its one element, with x
		// reset to the int default 0.
		assertEquals(0, ((Integer[]) s.get("ids")).length);
		assertEquals(0, s.getComplexArray("points")[0].get("x"));
		assertEquals("the original keeps its values", 4, m.get("i"));
	}

	@Test
	public void kindsOfFieldsAndAllNames() throws Exception {
		DaiosMessage m = new DaiosMessage();
		m.setInt("i", 1);
		m.setStringArray("tags", new String[] {"a"});
		m.setComplex("at", point(1, 2));
		m.setComplexArray("more", new DaiosMessage[] {new DaiosMessage()});
		assertTrue(m.isSimple("i") && !m.isArray("i"));
		assertTrue(m.isSimple("tags") && m.isArray("tags"));
		assertFalse(m.isSimple("at") || m.isArray("at"));
		assertTrue(!m.isSimple("more") && m.isArray("more"));
		// getNames gives only top-level names, in insertion order.
		assertEquals(Arrays.asList("i", "tags", "at", "more"), java.util.Collections.list(m.getNames()));
		// getAllFieldNames also takes names from nested messages: x and y come from "at", and the
		// empty message in "more" adds none.
		assertEquals(new HashSet<String>(Arrays.asList("i", "tags", "at", "more", "x", "y")), m.getAllFieldNames());
	}

	@Test
	public void typedSetAndGetCheckTheKind() throws Exception {
		DaiosMessage m = new DaiosMessage();
		m.set("n", Integer.valueOf(3), Integer.class);
		m.set("ns", new Integer[] {3}, Integer[].class);
		assertArrayEquals(new Integer[] {3}, (Integer[]) m.get("ns"));
		try {
			// A value whose class differs from the declared class fails with TypeErrorException.
			m.set("n", "3", Integer.class);
			throw new AssertionError("a String is no Integer");
		} catch (TypeErrorException e) {
			// expected
		}
		try {
			// An array given where a single value is declared fails with ArrayException rather
			// than TypeErrorException.
			m.set("n", new Integer[] {3}, Integer.class);
			throw new AssertionError("an array is no single value");
		} catch (ArrayException e) {
			// expected
		}
		try {
			m.getComplex("n");
			throw new AssertionError("an Integer is no message");
		} catch (TypeErrorException e) {
			// expected
		}
	}
}
