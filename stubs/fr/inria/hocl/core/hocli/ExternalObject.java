/*
 * Stand-in for the HOCL runtime's external object (not the real HOCL interpreter): wraps a Java
 * value; text prints in double quotes, anything else as itself.
 */
package fr.inria.hocl.core.hocli;

public class ExternalObject {

	private final Object object;

	public ExternalObject(Object object) {
		this.object = object;
	}

	@Override
	public String toString() {
		return object instanceof String ? "\"" + object + "\"" : String.valueOf(object);
	}
}
