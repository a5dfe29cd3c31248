/*
 * Treats two names as synonyms only when they match ignoring case.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.structuralMediator;

public class DefaultSynonyms implements ISynonyms {
	public boolean isSyn(String s1, String s2) {
		return s1.equalsIgnoreCase(s2);
	}
}
