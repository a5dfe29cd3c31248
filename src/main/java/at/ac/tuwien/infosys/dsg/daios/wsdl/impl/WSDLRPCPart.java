package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

/**
 * A message part naming a schema type (rpc style); its part type is the type's local name, e.g.
 * "int".
 */
public class WSDLRPCPart extends WSDLPart
{
    WSDLRPCPart(String name, String type)
    {
        super(name, type);
    } /* constructor */
} /* class WSDLRPCPart */
