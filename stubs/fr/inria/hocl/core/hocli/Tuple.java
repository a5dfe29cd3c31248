/*
 * Stand-in for the HOCL runtime's tuple (not the real HOCL interpreter): a fixed number of atoms,
 * printed joined by colons.
 */
package fr.inria.hocl.core.hocli;

import java.util.Arrays;
import java.util.stream.Collectors;

public class Tuple {

	private final Object[] elements;

	public Tuple(int size) {
		elements = new Object[size];
	}

	public void set(int index, Object atom) {
		elements[index] = atom;
	}

	@Override
	public String toString() {
		return Arrays.stream(elements).map(String::valueOf).collect(Collectors.joining(":"));
	}
}
