package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

/**
 * A message part naming a global element; its part type is the element's local name.
 */
public class WSDLDocumentPart extends WSDLPart
{
    WSDLDocumentPart(String name, String element)
    {
        super(name, element);
    } /* constructor */
} /* class WSDLDocumentPart */
