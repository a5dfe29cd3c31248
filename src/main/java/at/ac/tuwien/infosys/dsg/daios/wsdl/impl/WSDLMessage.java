/*
 * Wraps a javax.wsdl Message as its local name plus its parts in declaration order. Each part is
 * classified once, here: a part with an element name becomes a document part typed by that
 * element's local name, and any other part becomes an rpc part typed by its type's local name.
 */
package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLPart;

import java.util.LinkedList;
import java.util.List;

import javax.wsdl.Message;
import javax.wsdl.Part;

/**
 * A WSDL message; a part naming an element is a WSDLDocumentPart, one naming a type a
 * WSDLRPCPart.
 */
public class WSDLMessage implements IWSDLMessage
{
    private String name = null;
    private List<IWSDLPart> parts = new LinkedList<IWSDLPart>();

    WSDLMessage(Message message)
    {
        this.name = message.getQName().getLocalPart();
        // Declaration order is kept because WSDLUtil.getType takes the first part as the message
        // element for document style.
        for(Object o : message.getOrderedParts(null))
        {
            Part part = (Part) o;
            if(part.getElementName() != null)
                this.parts.add(new WSDLDocumentPart(part.getName(), part.getElementName().getLocalPart()));
            else
                this.parts.add(new WSDLRPCPart(part.getName(), part.getTypeName().getLocalPart()));
        }
    } /* constructor */

    public String getMessageName()
    {
        return this.name;
    }

    public List<IWSDLPart> getParts()
    {
        // Returns the live list, not a copy.
        return this.parts;
    }
} /* class WSDLMessage */
