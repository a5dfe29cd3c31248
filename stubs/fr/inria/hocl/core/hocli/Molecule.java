/*
 * Stand-in for the HOCL runtime's molecule (not the real HOCL interpreter): a multiset of atoms,
 * printed as the atoms joined by commas.
 */
package fr.inria.hocl.core.hocli;

import java.util.ArrayList;
import java.util.List;

public class Molecule {

	private final List<Object> atoms = new ArrayList<Object>();

	public void add(Object atom) {
		if (atom instanceof Molecule) {
			atoms.addAll(((Molecule) atom).atoms);
		} else {
			atoms.add(atom);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Object atom : atoms) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(atom);
		}
		return sb.toString();
	}
}
