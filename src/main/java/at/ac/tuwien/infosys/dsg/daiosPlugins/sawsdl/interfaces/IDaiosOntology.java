package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces;

/**
 * An ontology the semantic mediators classify concepts with.
 */
public interface IDaiosOntology
{
    IConcept get(String uri);

    boolean areEqual(String concept1, String concept2);

    boolean areEqual(IConcept concept1, IConcept concept2);

    boolean isCompatible(String concept1, String concept2);

    boolean isCompatible(IConcept concept1, IConcept concept2);
} /* interface IDaiosOntology */
