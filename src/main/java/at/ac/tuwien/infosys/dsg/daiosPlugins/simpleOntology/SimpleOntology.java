/*
 * Ontology backed by one SemanticMessage read through Java serialization, in which concepts match
 * only by exact string equality. load is the only way to build an instance, so onto is set before
 * any lookup. get asks that message for the concept's complex part and wraps it in a new
 * SimpleConcept on each call.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.simpleOntology;

import at.ac.tuwien.infosys.dsg.daios.exceptions.TypeErrorException;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.SemanticMessage;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces.IConcept;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces.IDaiosOntology;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;

public class SimpleOntology implements IDaiosOntology {
	private SemanticMessage onto = null;

	private SimpleOntology() {

	}

	public static SimpleOntology load(String filename) throws IOException,
			ClassNotFoundException {
		SimpleOntology simpleOnto = new SimpleOntology();
		URL url = new URL(filename);
		ObjectInputStream ois = new ObjectInputStream(url.openStream());
		try {
			simpleOnto.onto = (SemanticMessage) ois.readObject();
		} finally {
			ois.close();
		}
		return simpleOnto;
	}

	/**
	 * Comparison is case-sensitive, so "a" and "A" are different concepts. isCompatible reuses
	 * this, so compatibility means equality.
	 */
	public boolean areEqual(String concept1, String concept2) {
		return concept1.equals(concept2);
	}

	public boolean areEqual(IConcept concept1, IConcept concept2) {
		return concept1.getUri().equals(concept2.getUri());
	}

	public IConcept get(String uri) {
		try {
			DaiosMessage m = onto.getComplexByConcept(uri);
			return new SimpleConcept(uri, new DaiosGrounding(m), this);
		} catch (TypeErrorException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean isCompatible(String concept1, String concept2) {
		return areEqual(concept1, concept2);
	}

	public boolean isCompatible(IConcept concept1, IConcept concept2) {
		return areEqual(concept1, concept2);
	}

}
