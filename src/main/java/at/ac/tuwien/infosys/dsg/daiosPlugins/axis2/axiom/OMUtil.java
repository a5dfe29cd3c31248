package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom;

import java.io.StringReader;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMException;
import org.apache.axiom.om.OMNode;
import org.apache.axiom.om.OMXMLBuilderFactory;

/**
 * Helpers for walking Axiom trees.
 */
public class OMUtil
{
    private OMUtil() {}

    /**
     * @return the root element of an XML document given as text
     */
    public static OMElement getRootNode(String document) throws XMLStreamException
    {
        try
        {
            OMElement root = OMXMLBuilderFactory.createOMBuilder(new StringReader(document)).getDocumentElement();
            root.build();
            return root;
        }
        catch(OMException e)
        {
            throw new XMLStreamException(e.getMessage(), e);
        }
    }

    /**
     * @return the next sibling that is an element, null if there is none
     */
    public static OMElement getNextOMElement(OMElement element)
    {
        OMNode node = element.getNextOMSibling();
        while(node != null && !(node instanceof OMElement))
            node = node.getNextOMSibling();
        return (OMElement) node;
    }

    /**
     * @return the previous sibling that is an element, null if there is none
     */
    public static OMElement getPreviousOMElement(OMElement element)
    {
        OMNode node = element.getPreviousOMSibling();
        while(node != null && !(node instanceof OMElement))
            node = node.getPreviousOMSibling();
        return (OMElement) node;
    }
} /* class OMUtil */
