/*
 * Stand-in for the HOCL runtime's solution (not the real HOCL interpreter): a molecule between
 * angle brackets, printed as <atom, atom, ...>.
 */
package fr.inria.hocl.core.hocli;

public class Solution {

	private final Molecule contents = new Molecule();

	public void addMolecule(Molecule molecule) {
		contents.add(molecule);
	}

	public Molecule getContents() {
		return contents;
	}

	@Override
	public String toString() {
		return "<" + contents + ">";
	}
}
