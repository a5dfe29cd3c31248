package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdlParser;

/**
 * The semantic annotations of a SAWSDL document, looked up by the name of an element or type.
 * Each lookup gives null where the document has no such annotation.
 */
public interface ISAWSDLParser
{
    /**
     * @return the sawsdl:modelReference of the element named name: a global element, or else an
     * element inside a complex type
     */
    String getModelReferenceFromElement(String name);

    /**
     * @return the sawsdl:modelReference of the type named name
     */
    String getModelReferenceFromType(String name);

    /**
     * @return the URI of the sawsdl:liftingSchemaMapping of the element named name
     */
    String getLiftingFromElement(String name);

    /**
     * @return the URI of the sawsdl:loweringSchemaMapping of the element named name
     */
    String getLoweringFromElement(String name);
} /* interface ISAWSDLParser */
