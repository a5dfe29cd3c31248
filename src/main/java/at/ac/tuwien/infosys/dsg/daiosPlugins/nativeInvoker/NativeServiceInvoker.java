/*
 * Sends a SOAP 1.1 request over HttpURLConnection for the invocation pipeline inherited from
 * Axis2ServiceInvoker, and parses the answer with Axiom. send wraps the payload in a default
 * envelope and POSTs it. It then reads the input or error stream, chosen by status, turns a fault
 * or error status into an InvocationException and returns the body's first element fully built.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.nativeInvoker;

import at.ac.tuwien.infosys.dsg.daios.exceptions.AmbigiousException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.InvocationException;
import at.ac.tuwien.infosys.dsg.daios.framework.DaiosInterceptor;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.Axis2ServiceInvoker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.wsdl.WSDLException;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMException;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axiom.soap.SOAPBody;
import org.apache.axiom.soap.SOAPEnvelope;

/**
 * The SOAP invoker of the native backend: the pipeline of Axis2ServiceInvoker, sent as SOAP 1.1
 * by HTTP POST over HttpURLConnection, without Axis2's client.
 */
public class NativeServiceInvoker extends Axis2ServiceInvoker
{
    NativeServiceInvoker(URL wsdlLocation, DaiosInterceptor interceptor) throws WSDLException, AmbigiousException, IOException
    {
        super(wsdlLocation, interceptor);
    } /* constructor */

    /**
     * A SOAP fault, or an HTTP error without a SOAP answer, ends the call with an
     * InvocationException.
     */
    @Override
    protected OMElement send(URL endpoint, String soapAction, OMElement payload, boolean oneWay) throws InvocationException
    {
        try
        {
            SOAPEnvelope request = OMAbstractFactory.getSOAP11Factory().getDefaultEnvelope();
            request.getBody().addChild(payload);

            HttpURLConnection connection = (HttpURLConnection) endpoint.openConnection();
            connection.setRequestMethod(IConstants.HTTP_POST_METHOD);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            // SOAP 1.1 wants the SOAPAction value quoted, so a null action is sent as two quote
            // marks.
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            // Closing the stream here ends the request body before getResponseCode waits for the
            // answer.
            try(OutputStream out = connection.getOutputStream())
            {
                request.serialize(out);
            }

            int status = connection.getResponseCode();
            // For a status of 400 or more getInputStream throws, so the error stream is read
            // instead; a 500 carrying a SOAP fault is still parsed below.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // A successful one-way call, or an answer without a body, returns null unparsed; an
            // error status with no body fails with the status.
            if(in == null || (oneWay && status < 400))
            {
                if(in != null)
                    in.close();
                if(status >= 400)
                    throw new IOException("HTTP " + status + " from " + endpoint);
                return null;
            }
            try(InputStream body = in)
            {
                SOAPBody response = OMXMLBuilderFactory.createSOAPModelBuilder(body, "UTF-8").getSOAPEnvelope().getBody();
                // The fault is checked before the status, so an error answer with a fault reports
                // the fault's reason.
                if(response.hasFault())
                    throw new IOException("SOAP fault: " + response.getFault().getReason().getText());
                if(status >= 400)
                    throw new IOException("HTTP " + status + " from " + endpoint);
                OMElement result = response.getFirstElement();
                // The tree is built now because leaving this block closes the stream it is read
                // from.
                result.build();
                return result;
            }
        }
        catch(IOException | OMException | XMLStreamException e)
        {
            throw new InvocationException(e);
        }
    }
} /* class NativeServiceInvoker */
