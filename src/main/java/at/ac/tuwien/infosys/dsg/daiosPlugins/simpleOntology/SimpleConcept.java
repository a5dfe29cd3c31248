/*
 * Holds a concept URI, its grounding and the ontology that produced it. The values are stored as
 * given, have no setters, and come back from the getters unchecked.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.simpleOntology;

import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces.IConcept;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces.IConceptGrounding;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces.IDaiosOntology;

public class SimpleConcept implements IConcept {
	private String uri;
	private IConceptGrounding grounding;
	private IDaiosOntology onto;

	public SimpleConcept(String uri, IConceptGrounding grounding,
			IDaiosOntology parent) {
		this.uri = uri;
		this.grounding = grounding;
		this.onto = parent;

	}

	public IConceptGrounding getGrounding() {
		return grounding;
	}

	public IDaiosOntology getParentOntology() {
		return onto;
	}

	public String getUri() {
		return uri;
	}

}
