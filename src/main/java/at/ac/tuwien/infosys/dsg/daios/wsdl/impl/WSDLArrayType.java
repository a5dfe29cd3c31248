package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

import at.ac.tuwien.infosys.dsg.daios.wsdl.typesystem.WSDLTypeTree;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * A global type named "ArrayOf...": a wrapper around one repeated element.
 */
public class WSDLArrayType extends WSDLComplexType
{
    public WSDLArrayType(QName name, SchemaType type, WSDLTypeTree tree)
    {
        super(name, type, tree);
    } /* constructor */
} /* class WSDLArrayType */
