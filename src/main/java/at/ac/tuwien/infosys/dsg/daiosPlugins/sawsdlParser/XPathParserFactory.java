/*
 * Creates SAWSDLParserImpl parsers for a document location and initializes each one before
 * returning it.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdlParser;

import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.fastparser.SAWSDLParserException;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.fastparser.SAWSDLParserImpl;

/**
 * Creates SAWSDLParserImpl parsers.
 */
public class XPathParserFactory extends SAWSDLParserFactory
{
    @Override
    public ISAWSDLParser createParser(String uri) throws SAWSDLParserException
    {
        SAWSDLParserImpl parser = new SAWSDLParserImpl(uri);
        // Reads the document now, so a SAWSDLParserException reaches the caller of createParser.
        parser.init();
        return parser;
    }
} /* class XPathParserFactory */
