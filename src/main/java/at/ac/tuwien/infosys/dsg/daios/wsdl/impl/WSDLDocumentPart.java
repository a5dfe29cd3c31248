package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLPart;

/**
 * A message part naming a global element; its part type is the element's local name.
 */
public class WSDLDocumentPart implements IWSDLPart
{
    private String name = null;
    private String type = null;

    WSDLDocumentPart(String name, String type)
    {
        this.name = name;
        this.type = type;
    } /* constructor */

    public String getPartName()
    {
        return this.name;
    }

    public String getPartType()
    {
        return this.type;
    }
} /* class WSDLDocumentPart */
