/*
 * Maps an invocation style string to a new Axis2 invoker for the given URL and interceptor, so
 * callers get an IServiceFrontendImplementor without naming the SOAP or REST class.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2;

import at.ac.tuwien.infosys.dsg.daios.exceptions.AmbigiousException;
import at.ac.tuwien.infosys.dsg.daios.framework.DaiosInterceptor;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IServiceFrontendImplementor;

import java.io.IOException;
import java.net.URL;

import javax.wsdl.WSDLException;

/**
 * Arbitrates which invocator should be created dependent on the
 * parameters passed to it.
 */
public class Axis2InvokerTable
{

    public static IServiceFrontendImplementor getInstance(
            String type, URL location, DaiosInterceptor interceptor) 
        throws WSDLException, AmbigiousException, IOException
    {
        // Matching is exact and case-sensitive, and a null type throws NullPointerException. Any
        // other unknown style throws IllegalArgumentException; no invoker is used as a fallback.
        if(type.equals(IConstants.SOAP_STYLE))
            return new Axis2ServiceInvoker(location, interceptor);
        else if(type.equals(IConstants.REST_STYLE))
            return new Axis2RESTInvoker(location, interceptor);
        else
            throw new IllegalArgumentException("Invocation style " + 
                    type + " is unsupported.");
    } /* getInstance */
} /* class Axis2InvokerTable */
