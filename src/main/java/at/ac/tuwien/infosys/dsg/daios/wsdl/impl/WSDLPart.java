package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLPart;

/**
 * The name and type of a message part; the subclass tells what the type names.
 */
abstract class WSDLPart implements IWSDLPart
{
    private String name = null;
    private String type = null;

    WSDLPart(String name, String type)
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
} /* class WSDLPart */
