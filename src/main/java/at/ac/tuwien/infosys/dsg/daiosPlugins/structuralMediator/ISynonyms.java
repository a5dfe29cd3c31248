/*
 * Decides whether two field names count as the same name.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.structuralMediator;

public interface ISynonyms {

	public boolean isSyn(String s1, String s2);
}
