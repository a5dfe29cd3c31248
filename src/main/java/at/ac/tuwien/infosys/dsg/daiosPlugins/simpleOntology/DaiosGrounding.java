/*
 * Wraps a DaiosMessage so it can act as the grounding of an ontology concept, and hands it back
 * unchanged from getGrounding.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.simpleOntology;

import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces.IConceptGrounding;

public class DaiosGrounding implements IConceptGrounding {
	private DaiosMessage grounding;

	public DaiosGrounding(DaiosMessage grounding) {
		this.grounding = grounding;

	}

	public DaiosMessage getGrounding() {
		return grounding;
	}

}
