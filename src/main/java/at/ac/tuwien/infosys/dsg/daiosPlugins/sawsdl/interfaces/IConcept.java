package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces;

/**
 * A concept of an ontology, named by its URI.
 */
public interface IConcept
{
    String getUri();

    /**
     * @return the data that stands for the concept; its grounding is null for a concept the
     * ontology does not ground
     */
    IConceptGrounding getGrounding();

    IDaiosOntology getParentOntology();
} /* interface IConcept */
