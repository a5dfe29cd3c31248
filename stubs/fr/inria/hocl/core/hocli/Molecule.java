/*
 * Stand-in for the HOCL runtime's molecule (not the real HOCL interpreter): a multiset of atoms,
 * printed as the atoms joined by commas.
 */
package fr.inria.hocl.core.hocli;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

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
		return atoms.stream().map(String::valueOf).collect(Collectors.joining(", "));
	}
}
