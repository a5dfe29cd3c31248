/*
 * Stand-in for the HOCL runtime's entry point (not the real HOCL interpreter): only what the
 * service invocation code calls.
 */
package fr.inria.hocl.core.hocli;

public class Hocli {

	/**
	 * Readies the runtime; the stand-in has nothing to load.
	 */
	public static void init(String[] args) {
	}
}
