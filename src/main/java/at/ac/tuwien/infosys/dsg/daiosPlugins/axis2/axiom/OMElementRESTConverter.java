package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom;

import at.ac.tuwien.infosys.dsg.daios.exceptions.ArrayException;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.AtomicTypesMapper;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.soap.SOAPEnvelope;

/**
 * Converts between DaiosMessages and plain XML documents without a schema: one element per
 * field, repeated elements for an array, nested elements for a nested message. Texts are read
 * back as strings.
 */
public class OMElementRESTConverter
{
    private Logger log = Logger.getLogger(IConstants.LOG_NAME);
    private OMFactory fac = OMAbstractFactory.getOMFactory();

    private OMElementRESTConverter() {}

    public static OMElementRESTConverter getInstance()
    {
        return new OMElementRESTConverter();
    }

    /**
     * @param example the root of the example document: the result takes its name and namespace,
     * and each field the namespace of the example's child of the same name
     */
    public OMElement convert(DaiosMessage message, OMElement example)
    {
        OMElement root = this.fac.createOMElement(example.getLocalName(), example.getNamespace());
        Enumeration<String> names = message.getNames();
        while(names.hasMoreElements())
        {
            String name = names.nextElement();
            OMElement exampleChild = null;
            for(Iterator it = example.getChildElements(); it.hasNext() && exampleChild == null;)
            {
                OMElement c = (OMElement) it.next();
                if(c.getLocalName().equals(name))
                    exampleChild = c;
            }
            if(exampleChild == null)
                exampleChild = this.fac.createOMElement(name, example.getNamespace());
            for(Object v : OMElementConverter.values(message.get(name)))
            {
                if(v instanceof DaiosMessage)
                    root.addChild(convert((DaiosMessage) v, exampleChild));
                else
                {
                    OMElement child = this.fac.createOMElement(name, exampleChild.getNamespace());
                    if(v != null)
                        child.setText(AtomicTypesMapper.encodeForWire(v));
                    root.addChild(child);
                }
            }
        }
        return root;
    }

    /**
     * @param result the root element of a response document
     */
    public DaiosMessage convert(OMElement result)
    {
        Map<String, List<Object>> fields = new LinkedHashMap<String, List<Object>>();
        for(Iterator it = result.getChildElements(); it.hasNext();)
        {
            OMElement child = (OMElement) it.next();
            if(!fields.containsKey(child.getLocalName()))
                fields.put(child.getLocalName(), new LinkedList<Object>());
            fields.get(child.getLocalName()).add(child.getFirstElement() != null ? convert(child) : child.getText());
        }
        DaiosMessage message = new DaiosMessage();
        try
        {
            for(Map.Entry<String, List<Object>> field : fields.entrySet())
            {
                List<Object> values = field.getValue();
                if(values.size() == 1)
                    message.set(field.getKey(), values.get(0));
                else if(values.get(0) instanceof DaiosMessage)
                    message.setComplexArray(field.getKey(), values.toArray(new DaiosMessage[0]));
                else
                    message.setStringArray(field.getKey(), values.toArray(new String[0]));
            }
        }
        catch(ArrayException | ArrayStoreException e)
        {
            this.log.severe("Could not read the REST response: " + e.getMessage());
        }
        return message;
    }

    /**
     * @param envelope the envelope Axis2 hands an asynchronous callback; the document is the
     * first element of its body
     */
    public DaiosMessage convertAsync(OMElement envelope)
    {
        if(envelope instanceof SOAPEnvelope)
            return convert(((SOAPEnvelope) envelope).getBody().getFirstElement());
        return convert(envelope);
    }
} /* class OMElementRESTConverter */
