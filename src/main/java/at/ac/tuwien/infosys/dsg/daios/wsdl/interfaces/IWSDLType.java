package at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces;

import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * An element or type of a WSDL's schema.
 */
public interface IWSDLType
{
    /**
     * @return the name of the element (or of the type, for a global type)
     */
    QName getName();

    /**
     * @return the name of the schema type, e.g. {xsd}int; the element's name for an anonymous type
     */
    QName getTypeName();

    SchemaType getType();

    /**
     * @return the child elements in order, empty for a simple type
     */
    List<IWSDLType> getSequence();

    /**
     * @return a message with one field named after this type, holding its fields with default
     * values, e.g. {add: {a: 0, b: 0}}
     */
    DaiosMessage getStructure();

    void setStructure(DaiosMessage structure);
} /* interface IWSDLType */
