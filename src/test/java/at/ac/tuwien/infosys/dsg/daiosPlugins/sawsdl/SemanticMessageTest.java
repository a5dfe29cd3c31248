/*
 * Fixes how SemanticMessage compares itself with another message and how concepts attach to
 * fields. semanticDistance pairs each field of this message with a field of the other, first by
 * concept and otherwise by name and value class, and counts the other message's fields left
 * unpaired. A field that finds no partner, or a null other message, gives Integer.MAX_VALUE.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;

import org.junit.Test;

public class SemanticMessageTest {

	@Test
	public void distanceMatchesByConceptThenByNameAndClass() throws Exception {
		SemanticMessage m = new SemanticMessage();
		m.setString("a", "v", "urn:X");
		m.setInt("b", 1);
		SemanticMessage other = new SemanticMessage();
		other.setString("c", "w", "urn:X");
		other.setInt("b", 2);
		other.setString("d", "extra");
		// Worked case: a meets c through the shared concept, and b meets b by name and Integer
		// class although the values differ. That leaves d, which gives a distance of 1.
		assertEquals(1, m.semanticDistance(other));

		m.setString("e", "only here");
		assertEquals(Integer.MAX_VALUE, m.semanticDistance(other));
	}

	@Test
	public void nestedMessagesAreComparedRecursively() throws Exception {
		DaiosMessage inner = new DaiosMessage();
		inner.setInt("x", 1);
		DaiosMessage plain = new DaiosMessage();
		plain.setComplex("at", inner);
		SemanticMessage m = new SemanticMessage(plain);
		// Wrapping a plain message turns its nested messages into SemanticMessage too, and the
		// result has distance 0 from the original.
		assertTrue("nested messages become semantic", m.get("at") instanceof SemanticMessage);
		assertEquals(0, m.semanticDistance(plain));

		DaiosMessage otherInner = new DaiosMessage();
		otherInner.setString("x", "text");
		DaiosMessage other = new DaiosMessage();
		other.setComplex("at", otherInner);
		// The field names match, but Integer against String one level down fails the whole
		// comparison.
		assertEquals("classes of simple values must match", Integer.MAX_VALUE, m.semanticDistance(other));
		assertEquals(Integer.MAX_VALUE, m.semanticDistance(null));
	}

	private static SemanticMessage withPoints(DaiosMessage... points) throws Exception {
		DaiosMessage plain = new DaiosMessage();
		plain.setComplexArray("pts", points);
		return new SemanticMessage(plain);
	}

	@Test
	public void arraysOfMessagesCompareTheirFirstElementsLikeNestedMessages() throws Exception {
		DaiosMessage wide = new DaiosMessage();
		wide.setInt("x", 1);
		wide.setInt("y", 2);
		DaiosMessage narrow = new DaiosMessage();
		narrow.setInt("x", 3);
		// Distance is not symmetric when the arrays' first elements are compared: wide has a y
		// that narrow lacks, which gives MAX_VALUE one way and 1 the other.
		assertEquals("y is missing on the other side", Integer.MAX_VALUE, withPoints(wide).semanticDistance(withPoints(narrow)));
		assertEquals("the other side has y more", 1, withPoints(narrow).semanticDistance(withPoints(wide)));
		assertTrue("two empty arrays", withPoints().semanticallyEqual(withPoints()));

		SemanticMessage m = withPoints(wide);
		// Setting the same array again with a concept keeps its values and makes the array
		// findable by that concept.
		m.setComplexArray("pts", m.getComplexArray("pts"), "urn:Points");
		assertEquals(1, m.getComplexArrayByConcept("urn:Points").length);
	}

	@Test
	public void aNewConceptReplacesTheFieldsOldOne() throws Exception {
		SemanticMessage m = new SemanticMessage();
		m.setInt("n", 1, "urn:A");
		m.setInt("n", 2, "urn:B");
		// A field carries one concept. The second set replaces both the value and the concept, so
		// urn:A no longer finds anything.
		assertEquals("[urn:B]", java.util.Collections.list(m.getConcepts()).toString());
		assertNull(m.getByConcept("urn:A"));
		assertEquals(Integer.valueOf(2), m.getIntByConcept("urn:B"));
	}
}
