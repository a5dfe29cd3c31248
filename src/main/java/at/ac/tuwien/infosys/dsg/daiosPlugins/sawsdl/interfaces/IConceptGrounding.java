package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces;

/**
 * The data that stands for a concept.
 */
public interface IConceptGrounding
{
    Object getGrounding();
} /* interface IConceptGrounding */
