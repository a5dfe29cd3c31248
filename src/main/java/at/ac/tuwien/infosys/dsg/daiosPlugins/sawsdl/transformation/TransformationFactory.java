package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.transformation;

import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces.ITransformation;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.stream.StreamSource;

/**
 * Reads schema mappings. XSLT is the one mapping language supported.
 */
public class TransformationFactory
{
    public static final String XSLT_MIME_TYPE = "application/xslt+xml";

    private TransformationFactory() {}

    /**
     * @param uri the location of an XSLT mapping
     */
    public static ITransformation getTransformation(String uri) throws IOException, TransformerConfigurationException
    {
        try(InputStream in = new URL(uri).openStream())
        {
            return new XSLTTransformation(new StreamSource(in, uri));
        }
    }

    /**
     * @param mimeType the language of the mapping; only application/xslt+xml is understood
     */
    public static ITransformation getTransformation(InputStream mapping, String mimeType) throws TransformerConfigurationException
    {
        if(!XSLT_MIME_TYPE.equals(mimeType))
            throw new IllegalArgumentException("Mappings of type " + mimeType + " are not supported.");
        return new XSLTTransformation(new StreamSource(mapping));
    }
} /* class TransformationFactory */
