package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

import at.ac.tuwien.infosys.dsg.daios.exceptions.TypeErrorException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.DefaultRESTByExampleMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDL;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLPart;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;
import at.ac.tuwien.infosys.dsg.daios.wsdl.typesystem.WSDLTypeTree;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.LinkedList;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;

/**
 * Helpers around WSDL documents: the invocation style of a document, the default mediator, and
 * the mock wrapper types of rpc messages.
 */
public class WSDLUtil
{
    private WSDLUtil() {}

    /**
     * @return "SOAP" for a WSDL 1.1 document, "REST" for any other XML document
     */
    public static String guessInvocationStyle(String document) throws XMLStreamException
    {
        XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(document));
        reader.nextTag();
        if(reader.getLocalName().equals(IConstants.WSDL_ROOT_TAG))
            return IConstants.SOAP_STYLE;
        return IConstants.REST_STYLE;
    }

    /**
     * The mediator every SOAP frontend starts with: it passes DaiosMessages through unchanged and
     * rates a message by how many field names it and the type do not share.
     */
    public static IMediator getDefaultMediator(IWSDL wsdl)
    {
        return new DefaultMediator();
    }

    /**
     * A mock wrapper type named name whose sequence is the parts of an rpc message, so that rpc
     * messages go through the same converter as document/wrapped ones. It is kept in the tree's
     * mock types.
     */
    public static IWSDLType rpcToDoc(String name, IWSDLMessage message, WSDLTypeTree types)
    {
        return rpcToDoc(new QName(name), message, types);
    }

    public static IWSDLType rpcToDoc(QName name, IWSDLMessage message, WSDLTypeTree types)
    {
        WSDLComplexType mock = new WSDLComplexType(name, null, types);
        mock.sequence = new LinkedList<IWSDLType>();
        for(IWSDLPart part : message.getParts())
        {
            SchemaType type = XmlBeans.getBuiltinTypeSystem().findType(new QName(IConstants.XSD_NS, part.getPartType()));
            if(type == null && types.getGlobalComplexType(part.getPartType()) != null)
                type = types.getGlobalComplexType(part.getPartType()).getType();
            mock.sequence.add(new WSDLComplexType(new QName(part.getPartName()), type, types));
        }
        types.addMockType(name.getLocalPart(), mock);
        return mock;
    }

    /**
     * The type of a message: the element of its first part, or for rpc (and a message without
     * parts) a mock wrapper type named wrapper.
     */
    public static IWSDLType getType(IWSDL wsdl, QName wrapper, IWSDLMessage message)
    {
        if(wsdl.getBindingStyle().getInvocationStyle().equals(IConstants.RPC_STYLE) || message.getParts().isEmpty())
            return rpcToDoc(wrapper, message, wsdl.getTypes());
        return wsdl.getTypes().getGlobalElement(message.getParts().get(0).getPartType());
    }

    /**
     * Passes DaiosMessages through as the REST mediator does, and rates them against a type.
     */
    private static class DefaultMediator extends DefaultRESTByExampleMediator
    {
        DefaultMediator()
        {
            super(null);
        }

        @Override
        public int similarity(IGrounding grounding, IWSDLType type) throws UnsupportedGroundingException
        {
            DaiosMessage message = (DaiosMessage) check(grounding).getGrounding();
            DaiosMessage fields = null;
            try
            {
                fields = type.getStructure().getComplex(type.getName().getLocalPart());
            }
            catch(TypeErrorException e)
            {
                fields = null;
            }
            if(fields == null)
                fields = new DaiosMessage();
            return missing(message, fields) + missing(fields, message);
        }

        /**
         * @return how many fields of a the other message lacks
         */
        private static int missing(DaiosMessage a, DaiosMessage b)
        {
            int count = 0;
            for(Enumeration<String> names = a.getNames(); names.hasMoreElements();)
                if(b.get(names.nextElement()) == null)
                    count++;
            return count;
        }
    } /* class DefaultMediator */
} /* class WSDLUtil */
