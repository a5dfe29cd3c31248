/*
 * Stand-in for the HOCL runtime's tuple (not the real HOCL interpreter): a fixed number of atoms,
 * printed joined by colons.
 */
package fr.inria.hocl.core.hocli;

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
		StringBuilder sb = new StringBuilder();
		for (Object element : elements) {
			if (sb.length() > 0) {
				sb.append(":");
			}
			sb.append(element);
		}
		return sb.toString();
	}
}
