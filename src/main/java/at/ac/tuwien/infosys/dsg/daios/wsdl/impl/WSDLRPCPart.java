package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLPart;

/**
 * A message part naming a schema type (rpc style); its part type is the type's local name, e.g. "int".
 */
public class WSDLRPCPart implements IWSDLPart
{
    private String name = null;
    private String type = null;

    WSDLRPCPart(String name, String type)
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
} /* class WSDLRPCPart */
