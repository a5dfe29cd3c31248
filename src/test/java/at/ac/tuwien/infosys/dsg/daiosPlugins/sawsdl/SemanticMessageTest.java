package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl;

import static org.junit.Assert.assertEquals;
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
		assertTrue("nested messages become semantic", m.get("at") instanceof SemanticMessage);
		assertEquals(0, m.semanticDistance(plain));

		DaiosMessage otherInner = new DaiosMessage();
		otherInner.setString("x", "text");
		DaiosMessage other = new DaiosMessage();
		other.setComplex("at", otherInner);
		assertEquals("classes of simple values must match", Integer.MAX_VALUE, m.semanticDistance(other));
		assertEquals(Integer.MAX_VALUE, m.semanticDistance(null));
	}
}
