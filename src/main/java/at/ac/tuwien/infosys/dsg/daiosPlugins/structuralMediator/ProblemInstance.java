/*
 * Value key made of an input message and a target structure. Two instances are equal when both
 * parts are equal, and hashCode combines the same two parts so it agrees with equals.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.structuralMediator;

import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;

public class ProblemInstance {
	private DaiosMessage input = null;
	private DaiosMessage structure = null;

	public ProblemInstance(DaiosMessage input, DaiosMessage structure) {
		this.input = input;
		this.structure = structure;
	}

	public DaiosMessage getInput() {
		return input;
	}

	public DaiosMessage getStructure() {
		return structure;
	}

	public boolean equals(Object o) {
		if (!(o instanceof ProblemInstance)) {
			return false;
		}

		ProblemInstance other = (ProblemInstance) o;
		boolean returnVal = false;
		if (other.input.equals(this.input)
				&& other.structure.equals(this.structure)) {
			returnVal = true;
		} else {
			returnVal = false;
		}
		return returnVal;
	}

	/**
	 * Both fields are dereferenced here and in equals, so they must be non-null when hashing or
	 * comparing.
	 */
	public int hashCode() {
		int hashCode = input.hashCode();
		hashCode = 31 * hashCode + structure.hashCode();
		return hashCode;
	}
}
