/*
 * Runs a compiled XSLT stylesheet over a message grounding and returns a grounding of the same
 * kind. A DaiosMessage grounding is first converted to an OMElement under a root named "message".
 * An OMElement grounding is used as it is. The element is serialized to text and run through a new
 * Transformer from the shared Templates, and the output is parsed back into an OMElement. For
 * DaiosMessage input that element is converted again into a SemanticMessage. The Templates built
 * in the constructor is the only state, and every call reuses it.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.transformation;

import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessageGrounding;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom.OMElementGrounding;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom.OMElementRESTConverter;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom.OMUtil;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.SemanticMessage;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces.ITransformation;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.stream.XMLStreamException;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;

/**
 * An XSLT mapping. It applies to an OMElement grounding directly, and to a DaiosMessage
 * grounding through its XML form: a root element "message" with one element per field, nested
 * messages as nested elements. The result of the latter is read back the same way (the root's
 * name does not matter) as a SemanticMessage.
 */
public class XSLTTransformation implements ITransformation
{
    /**
     * Compiled once per stylesheet; JAXP Templates can be shared across threads, unlike the
     * Transformer objects it creates.
     */
    private Templates templates = null;

    /**
     * Compiling here means a faulty stylesheet fails with TransformerConfigurationException on
     * construction, not on the first transform.
     */
    XSLTTransformation(Source stylesheet) throws TransformerConfigurationException
    {
        this.templates = TransformerFactory.newInstance().newTemplates(stylesheet);
    }

    public IGrounding transform(IGrounding grounding) throws UnsupportedGroundingException, TransformerException
    {
        OMElementRESTConverter converter = OMElementRESTConverter.getInstance();
        // Kept so that the result can be converted back into the same kind of grounding that came
        // in.
        boolean daios = grounding.getGroundingType().equals(DaiosMessage.class);
        OMElement input = null;
        if(daios)
            input = converter.convert((DaiosMessage) grounding.getGrounding(),
                    OMAbstractFactory.getOMFactory().createOMElement("message", null));
        else if(grounding.getGroundingType().equals(OMElement.class))
            input = (OMElement) grounding.getGrounding();
        else
            throw new UnsupportedGroundingException(OMElement.class, grounding.getGroundingType());

        StringWriter output = new StringWriter();
        // A new Transformer on each call, because one Transformer must not serve concurrent
        // transforms. The input goes through its string form, so the stylesheet sees plain XML
        // text.
        this.templates.newTransformer().transform(new StreamSource(new StringReader(input.toString())), new StreamResult(output));
        try
        {
            // The stylesheet must produce one well-formed XML document; text output or several
            // roots fail here.
            OMElement result = OMUtil.getRootNode(output.toString());
            if(daios)
                return new DaiosMessageGrounding(new SemanticMessage(converter.convert(result)));
            return new OMElementGrounding(result);
        }
        catch(XMLStreamException e)
        {
            // The parse error is wrapped so that callers handle a bad mapping output through the
            // same TransformerException as a failing stylesheet.
            throw new TransformerException("The mapping gave no XML document: " + e.getMessage(), e);
        }
    }
} /* class XSLTTransformation */
