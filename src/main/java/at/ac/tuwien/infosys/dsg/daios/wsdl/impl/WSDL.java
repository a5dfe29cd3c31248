/*
 * Reads a WSDL 1.1 document once, in the constructor, and keeps what the SOAP backend needs from
 * it. The constructor collects the operations of every port type and every message, compiles the
 * inline schemas into a WSDLTypeTree, and then reads the first usable SOAP port. From that port it
 * takes the endpoint, the style and use, the SOAP actions and, for rpc, the body namespace. The
 * getters hand back these fields as they are held, and the operation and message lists are
 * returned without copying.
 */
package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

import at.ac.tuwien.infosys.dsg.daios.framework.WebProtocol;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daios.wsdl.WSDLEncoding;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDL;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLOperation;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLPart;
import at.ac.tuwien.infosys.dsg.daios.wsdl.typesystem.WSDLTypeTree;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument;
import org.w3c.dom.Element;

/**
 * A WSDL 1.1 document: wsdl4j reads it, XMLBeans compiles its inline schemas. Operations and
 * messages are looked up by local name.
 */
public class WSDL implements IWSDL
{
    private URL location = null;
    private List<IWSDLOperation> operations = new LinkedList<IWSDLOperation>();
    private List<IWSDLMessage> messages = new LinkedList<IWSDLMessage>();
    private WSDLTypeTree types = null;
    /**
     * This stays document/literal when no SOAP port is found, because readBinding then leaves
     * every field it sets untouched.
     */
    private WSDLEncoding bindingStyle = new WSDLEncoding(IConstants.DOC_STYLE, IConstants.LITERAL_STYLE);
    private URL endpoint = null;
    private String namespace = null;
    /**
     * SOAP actions are keyed by the name of the binding operation.
     */
    private Map<String, String> soapActions = new java.util.HashMap<String, String>();

    public WSDL(URL location, WebProtocol protocol) throws WSDLException
    {
        this.location = location;
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        // Turns off the progress messages wsdl4j writes while reading.
        reader.setFeature("javax.wsdl.verbose", false);
        Definition def = reader.readWSDL(location.toExternalForm());
        // The target namespace is taken first; readBinding may replace it with an rpc body
        // namespace.
        this.namespace = def.getTargetNamespace();

        // Operations are gathered from every port type, not just the one the chosen port binds.
        // The same name can therefore appear twice, and getOperation then returns the first.
        for(Object o : def.getAllPortTypes().values())
            for(Object op : ((PortType) o).getOperations())
                this.operations.add(new WSDLOperation((Operation) op));
        for(Object o : def.getMessages().values())
            this.messages.add(new WSDLMessage((Message) o));

        this.types = compileTypes(def);
        // This must come after the operations and messages are filled, since isWrapped looks up
        // each operation's input message in them.
        readBinding(def);
    } /* constructor */

    /**
     * Compiles the inline schemas; each takes the namespace declarations of the document, since
     * its QName values may use the prefixes declared on the root.
     */
    private static WSDLTypeTree compileTypes(Definition def) throws WSDLException
    {
        List<XmlObject> schemas = new LinkedList<XmlObject>();
        if(def.getTypes() != null)
        {
            for(Object o : def.getTypes().getExtensibilityElements())
            {
                if(!(o instanceof Schema))
                    continue;
                // The schema element is cloned deeply so that adding declarations leaves the
                // Definition's DOM unchanged.
                Element schema = (Element) ((Schema) o).getElement().cloneNode(true);
                for(Object prefix : def.getNamespaces().keySet())
                {
                    // The empty prefix is the default namespace, so it maps to a bare xmlns
                    // attribute.
                    String attr = "".equals(prefix) ? "xmlns" : "xmlns:" + prefix;
                    // A declaration the schema makes itself is kept and only missing ones are
                    // copied in; for example, a root xmlns:tns used by type="tns:Foo" inside the
                    // schema is added.
                    if(!schema.hasAttribute(attr))
                        schema.setAttributeNS("http://www.w3.org/2000/xmlns/", attr, def.getNamespace((String) prefix));
                }
                try
                {
                    schemas.add(SchemaDocument.Factory.parse(schema));
                }
                catch(XmlException e)
                {
                    // Parse errors and compile errors are both reported as an invalid WSDL, so
                    // callers handle one exception type.
                    throw new WSDLException(WSDLException.INVALID_WSDL, e.getMessage(), e);
                }
            }
        }
        try
        {
            XmlOptions options = new XmlOptions();
            // Skips the unique particle attribution check and lets imported schemas be fetched by
            // URL. Without a types section, an empty schema array is compiled against the builtin
            // types.
            options.setCompileNoUpaRule();
            options.setCompileDownloadUrls();
            SchemaTypeSystem sts = XmlBeans.compileXsd(schemas.toArray(new XmlObject[0]),
                    XmlBeans.getBuiltinTypeSystem(), options);
            WSDLTypeTree tree = WSDLTypeTree.parseElementTypeTree(sts);
            // The global complex types parsed from the type system are added to those of the
            // element tree. For a key present in both, the complex-type entry is put last and
            // replaces the other.
            tree.getAllGlobalComplexTypes().putAll(WSDLTypeTree.parseComplexTypeTree(sts).getAllGlobalComplexTypes());
            return tree;
        }
        catch(XmlException e)
        {
            throw new WSDLException(WSDLException.INVALID_WSDL, e.getMessage(), e);
        }
    }

    /**
     * Takes the first SOAP port: its address, its binding's style and use, and the SOAP actions.
     * A document/literal binding whose input messages are each one element named after the
     * operation is document/wrapped.
     */
    private void readBinding(Definition def) throws WSDLException
    {
        for(Object s : def.getAllServices().values())
        {
            for(Object p : ((Service) s).getPorts().values())
            {
                Port port = (Port) p;
                SOAPAddress address = extension(port.getExtensibilityElements(), SOAPAddress.class);
                // Ports without a SOAP 1.1 address or without a binding are passed over, so a WSDL
                // with only other ports leaves the endpoint null.
                if(address == null || port.getBinding() == null)
                    continue;
                try
                {
                    this.endpoint = new URL(address.getLocationURI());
                }
                catch(MalformedURLException e)
                {
                    throw new WSDLException(WSDLException.INVALID_WSDL, e.getMessage(), e);
                }
                Binding binding = port.getBinding();
                SOAPBinding soap = extension(binding.getExtensibilityElements(), SOAPBinding.class);
                // A binding without a style counts as document.
                String style = (soap == null || soap.getStyle() == null) ? IConstants.DOC_STYLE : soap.getStyle();
                String use = IConstants.LITERAL_STYLE;
                for(Object bo : binding.getBindingOperations())
                {
                    BindingOperation op = (BindingOperation) bo;
                    SOAPOperation soapOp = extension(op.getExtensibilityElements(), SOAPOperation.class);
                    if(soapOp != null)
                    {
                        this.soapActions.put(op.getName(), soapOp.getSoapActionURI());
                        // An operation's own style overrides the binding's, and the last operation
                        // that gives one sets the style for the whole port.
                        if(soapOp.getStyle() != null)
                            style = soapOp.getStyle();
                    }
                    SOAPBody body = op.getBindingInput() == null ? null
                            : extension(op.getBindingInput().getExtensibilityElements(), SOAPBody.class);
                    // Likewise, the last input body that names a use decides the use for all
                    // operations.
                    if(body != null && body.getUse() != null)
                        use = body.getUse();
                    // The check uses the style as it stands after this operation, so the body
                    // namespace replaces the target namespace only under rpc.
                    if(body != null && body.getNamespaceURI() != null && style.equals(IConstants.RPC_STYLE))
                        this.namespace = body.getNamespaceURI();
                }
                // The wrapped test runs only for document/literal. For example, an operation add
                // passes when its input message has one document part whose type is add.
                if(style.equals(IConstants.DOC_STYLE) && use.equals(IConstants.LITERAL_STYLE) && isWrapped())
                    use = IConstants.WRAPPED_STYLE;
                this.bindingStyle = new WSDLEncoding(style, use);
                // Only the first SOAP port that qualifies is read.
                return;
            }
        }
    }

    private boolean isWrapped()
    {
        for(IWSDLOperation op : this.operations)
        {
            // Operations without an input are skipped, so an empty list of operations counts as
            // wrapped.
            if(op.getInput() == null)
                continue;
            // The input name becomes a QName with only a local part, which getMessage matches
            // against local names.
            IWSDLMessage input = getMessage(new QName(op.getInput()));
            // A missing input message, or one with zero or several parts, ends the test at once
            // with false.
            if(input == null || input.getParts().size() != 1)
                return false;
            IWSDLPart part = input.getParts().get(0);
            if(!(part instanceof WSDLDocumentPart) || !part.getPartType().equals(op.getName()))
                return false;
        }
        return true;
    }

    private static <T> T extension(List elements, Class<T> c)
    {
        // The first element that is an instance of c is returned, or null when none is.
        for(Object o : elements)
            if(c.isInstance(o))
                return c.cast(o);
        return null;
    }

    public String getURI()
    {
        return this.location.toExternalForm();
    }

    public WSDLTypeTree getTypes()
    {
        return this.types;
    }

    public List<IWSDLMessage> getMessages()
    {
        return this.messages;
    }

    public List<IWSDLOperation> getOperations()
    {
        return this.operations;
    }

    public WSDLEncoding getBindingStyle()
    {
        return this.bindingStyle;
    }

    /**
     * @return the address of the first SOAP port, null if there is none
     */
    public URL getEndpointAddress()
    {
        return this.endpoint;
    }

    /**
     * @return the namespace of rpc wrapper elements (the binding's), else the target namespace
     */
    public String getNamespace()
    {
        return this.namespace;
    }

    /**
     * @return the SOAP action of an operation, null if the binding gives none
     */
    public String getSOAPAction(String operation)
    {
        return this.soapActions.get(operation);
    }

    public IWSDLOperation getOperation(QName name)
    {
        // Only the local part is compared, so the namespace of name is ignored; null is returned
        // when no operation matches.
        for(IWSDLOperation op : this.operations)
            if(op.getName().equals(name.getLocalPart()))
                return op;
        return null;
    }

    public IWSDLMessage getMessage(QName name)
    {
        // As with operations, messages match by local name, and the first one in list order is
        // returned.
        for(IWSDLMessage msg : this.messages)
            if(msg.getMessageName().equals(name.getLocalPart()))
                return msg;
        return null;
    }
} /* class WSDL */
