package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

import at.ac.tuwien.infosys.dsg.daios.wsdl.typesystem.WSDLTypeTree;

import org.apache.xmlbeans.SchemaGlobalElement;

/**
 * A global element of a WSDL's schema, such as the request element of a document style
 * operation.
 */
public class WSDLElementType extends WSDLType
{
    public WSDLElementType(SchemaGlobalElement element, WSDLTypeTree tree)
    {
        super(element.getName(), element.getType(), tree);
    } /* constructor */
} /* class WSDLElementType */
