/*
 * Checks that SimpleOntology loads a serialized SemanticMessage from a URL and answers concept
 * lookups from its fields. A concept's grounding is the value of the field carrying that concept,
 * also when that value is itself a SemanticMessage. An unknown concept still yields a concept
 * object, but its grounding holds null.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.simpleOntology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.SemanticMessage;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces.IConcept;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleOntologyTest {

	private static final String ADDRESS = "urn:onto#Address";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadsASerializedMessageAndAnswersByConcept() throws Exception {
		DaiosMessage address = new DaiosMessage();
		address.setString("street", "Main St");
		SemanticMessage onto = new SemanticMessage();
		onto.setString("name", "x");
		onto.setComplex("address", address, ADDRESS);
		// home wraps the same address in a SemanticMessage, so the lookup must work for plain and
		// semantic nested values alike.
		onto.setComplex("home", new SemanticMessage(address), "urn:onto#Home");
		File file = folder.newFile("onto.ser");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(onto);
		}

		SimpleOntology ontology = SimpleOntology.load(file.toURI().toURL().toExternalForm());
		IConcept concept = ontology.get(ADDRESS);
		assertEquals(ADDRESS, concept.getUri());
		assertSame(ontology, concept.getParentOntology());
		assertEquals("Main St", ((DaiosMessage) concept.getGrounding().getGrounding()).get("street"));
		assertNull(ontology.get("urn:onto#Unknown").getGrounding().getGrounding());
		assertEquals("Main St", ((DaiosMessage) ontology.get("urn:onto#Home").getGrounding().getGrounding()).get("street"));

		// The comparisons accept either URIs or concept objects. An unknown concept is neither
		// equal to nor compatible with a known one.
		assertTrue(ontology.areEqual(ADDRESS, ADDRESS));
		assertFalse(ontology.isCompatible(ADDRESS, "urn:onto#Unknown"));
		assertTrue(ontology.isCompatible(concept, ontology.get(ADDRESS)));
		assertFalse(ontology.areEqual(concept, ontology.get("urn:onto#Unknown")));
	}
}
