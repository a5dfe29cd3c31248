package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom;

import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedClassException;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.util.Utility;
import at.ac.tuwien.infosys.dsg.daios.wsdl.AtomicTypesMapper;
import at.ac.tuwien.infosys.dsg.daios.wsdl.WSDLEncoding;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;
import at.ac.tuwien.infosys.dsg.daios.wsdl.typesystem.WSDLTypeTree;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Logger;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;

/**
 * Converts between DaiosMessages and the XML payload of a SOAP message, laid out by a WSDL type.
 */
public abstract class OMElementConverter
{
    protected Logger log = null;
    protected OMFactory fac = null;
    protected StringBuilder sb = null;

    /**
     * @param style the binding style of the WSDL: document/literal gets OMDocLitConverter,
     * document/wrapped and rpc (over WSDLUtil.rpcToDoc) get OMDocWrappedConverter
     * @param type the element (or mock wrapper type) to convert to or from
     */
    public static OMElementConverter getInstance(WSDLEncoding style, IWSDLType type, WSDLTypeTree types)
    {
        if(style.getInvocationStyle().equals(IConstants.DOC_STYLE) && style.getEncodingStyle().equals(IConstants.LITERAL_STYLE))
            return OMDocLitConverter.getInstance(type, types);
        return OMDocWrappedConverter.getInstance(type, types);
    }

    /**
     * @return the payload element for a request, null if no type is known
     */
    public abstract OMElement convert(DaiosMessage message);

    /**
     * @param message the payload element of a response
     */
    public abstract DaiosMessage convert(OMElement message);

    /**
     * @param envelope a whole SOAP envelope, as an asynchronous call hands it over
     */
    public abstract DaiosMessage convertAsync(OMElement envelope);

    /**
     * Turns the texts of an array's elements into an array of the class mapped to type; texts of
     * a type without mapper stay strings.
     */
    protected Object convert(List<String> values, String type)
    {
        if(AtomicTypesMapper.get(type) != null)
        {
            try
            {
                return Utility.convert(values, type);
            }
            catch(UnsupportedClassException | IOException | RuntimeException e)
            {
                log.severe("Could not convert array of " + type + ": " + e.getMessage());
            }
        }
        return values.toArray(new String[0]);
    }

    protected DaiosMessage[] convert(List<DaiosMessage> messages)
    {
        return Utility.convertToMessageArray(messages);
    }

    /**
     * Builds the element name holding the fields of message: a simple field becomes a child
     * element with its text, an array repeated children, a nested message a nested element. The
     * children take the names (and namespaces) of type's sequence; a field type does not name
     * goes into the parent's namespace.
     */
    protected OMElement addOMPart(String name, DaiosMessage message, String namespace, String prefix, IWSDLType type)
    {
        OMElement element = this.fac.createOMElement(name, createNamespace(namespace, prefix));
        Enumeration<String> names = message.getNames();
        while(names.hasMoreElements())
        {
            String field = names.nextElement();
            IWSDLType childType = getChild(type, field);
            String childNs = childType == null ? namespace : childType.getName().getNamespaceURI();
            for(Object v : values(message.get(field)))
            {
                if(v instanceof DaiosMessage)
                    element.addChild(addOMPart(field, (DaiosMessage) v, childNs, prefix, childType));
                else
                {
                    OMElement child = this.fac.createOMElement(field, createNamespace(childNs, prefix));
                    if(v != null)
                        child.setText(AtomicTypesMapper.encodeForWire(v));
                    element.addChild(child);
                }
            }
        }
        return element;
    }

    /**
     * @return the elements of an array field, or the single value (a Byte[] is one base64 value)
     */
    static Object[] values(Object value)
    {
        return (value != null && value.getClass().isArray() && !(value instanceof Byte[]))
                ? (Object[]) value : new Object[] {value};
    }

    private OMNamespace createNamespace(String namespace, String prefix)
    {
        if(namespace == null || namespace.length() == 0)
            return null;
        return this.fac.createOMNamespace(namespace, (prefix == null || prefix.length() == 0) ? "ns" : prefix);
    }

    private static IWSDLType getChild(IWSDLType type, String name)
    {
        if(type == null)
            return null;
        for(IWSDLType child : type.getSequence())
            if(child.getName().getLocalPart().equals(name))
                return child;
        return null;
    }
} /* class OMElementConverter */
