package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdlParser;

/**
 * Creates parsers of SAWSDL documents. Implementations are chosen by class name.
 */
public abstract class SAWSDLParserFactory
{
    /**
     * @param className a factory class with a public constructor taking nothing
     */
    public static SAWSDLParserFactory getFactory(String className) throws ReflectiveOperationException
    {
        return (SAWSDLParserFactory) Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /**
     * @param uri the location of the SAWSDL document
     * @return a parser that has read the document
     */
    public abstract ISAWSDLParser createParser(String uri) throws Exception;
} /* class SAWSDLParserFactory */
