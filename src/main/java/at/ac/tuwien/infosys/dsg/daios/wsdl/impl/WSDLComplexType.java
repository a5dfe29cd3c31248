package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

import at.ac.tuwien.infosys.dsg.daios.wsdl.typesystem.WSDLTypeTree;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * A global schema type, or a child element of a type (named after the element).
 */
public class WSDLComplexType extends WSDLType
{
    public WSDLComplexType(QName name, SchemaType type, WSDLTypeTree tree)
    {
        super(name, type, tree);
    } /* constructor */
} /* class WSDLComplexType */
