/*
 * Builds frontends for the native backend: every public createFrontend overload ends in create,
 * which picks an invoker and a default mediator from the invocation style. The style comes from
 * the WebProtocol when one is given, from the document at the URL otherwise, and is REST when
 * there is no URL. An interceptor, if given, is told before and after each creation.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.nativeInvoker;

import at.ac.tuwien.infosys.dsg.daios.exceptions.AmbigiousException;
import at.ac.tuwien.infosys.dsg.daios.framework.DaiosInterceptor;
import at.ac.tuwien.infosys.dsg.daios.framework.DefaultRESTByExampleMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.DefaultRESTGETMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.ServiceFrontend;
import at.ac.tuwien.infosys.dsg.daios.framework.ServiceFrontendFactory;
import at.ac.tuwien.infosys.dsg.daios.framework.WebProtocol;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IServiceFrontendImplementor;
import at.ac.tuwien.infosys.dsg.daios.util.Utility;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLUtil;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.Axis2InvokerTable;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javax.wsdl.WSDLException;
import javax.xml.stream.XMLStreamException;

/**
 * Factory of the native backend: SOAP frontends send over NativeServiceInvoker, REST frontends
 * use the REST invoker of Axis2InvokerTable. Each frontend starts with the default mediator of
 * its kind: the WSDL's for SOAP, the by-example one for REST (the GET one without a URL).
 */
public class NativeServiceInvokerFactory extends ServiceFrontendFactory
{
    private Logger log = Logger.getLogger(IConstants.LOG_NAME);

    @Override
    public ServiceFrontend createFrontend(URL url) throws WSDLException, AmbigiousException, IOException, XMLStreamException
    {
        return createFrontend(url, (DaiosInterceptor) null);
    }

    @Override
    public ServiceFrontend createFrontend() throws WSDLException, AmbigiousException, IOException
    {
        // The cast picks the interceptor overload over the URL one, so this frontend is always
        // REST without a URL.
        return createFrontend((DaiosInterceptor) null);
    }

    /**
     * Fetches the document at url to tell a WSDL (SOAP) from a REST example.
     */
    public ServiceFrontend createFrontend(URL url, DaiosInterceptor interceptor)
        throws WSDLException, AmbigiousException, XMLStreamException, IOException
    {
        // A null url skips the download and means REST; otherwise the style is whatever
        // guessInvocationStyle makes of the fetched document text.
        String style = url == null ? IConstants.REST_STYLE : WSDLUtil.guessInvocationStyle(Utility.getDocumentFromURL(url));
        return create(style, url, interceptor);
    }

    @Override
    public ServiceFrontend createFrontend(DaiosInterceptor interceptor) throws WSDLException, AmbigiousException, IOException
    {
        return create(IConstants.REST_STYLE, null, interceptor);
    }

    @Override
    public ServiceFrontend createFrontend(URL url, WebProtocol protocol)
        throws WSDLException, AmbigiousException, XMLStreamException, IOException
    {
        return createFrontend(url, protocol, null);
    }

    @Override
    public ServiceFrontend createFrontend(URL url, WebProtocol protocol, DaiosInterceptor interceptor)
        throws WSDLException, AmbigiousException, XMLStreamException, IOException
    {
        // Only WebProtocol.REST gives REST; any other protocol is handled as SOAP, and a null
        // protocol throws NullPointerException here.
        return create(protocol.equals(WebProtocol.REST) ? IConstants.REST_STYLE : IConstants.SOAP_STYLE, url, interceptor);
    }

    private ServiceFrontend create(String style, URL url, DaiosInterceptor interceptor)
        throws WSDLException, AmbigiousException, IOException
    {
        // The begin hook runs before the invoker is built, so an exception from the invoker or
        // mediator below leaves it without the finished call.
        if(interceptor != null)
            interceptor.beginFrontendCreation(this, url);
        this.log.info("Using invocation style " + style + (url == null ? "" : " for " + url.toExternalForm()));

        // Only SOAP goes through the HttpURLConnection invoker; REST reuses the REST invoker from
        // Axis2InvokerTable.
        IServiceFrontendImplementor imp = style.equals(IConstants.SOAP_STYLE)
                ? new NativeServiceInvoker(url, interceptor)
                : Axis2InvokerTable.getInstance(IConstants.REST_STYLE, url, interceptor);
        ServiceFrontend frontend = new NativeInvocationFrontend(imp);
        // The SOAP mediator is built from the WSDL the invoker holds, so it can be added only once
        // imp exists; REST without a URL has no example document and gets the GET mediator.
        if(style.equals(IConstants.SOAP_STYLE))
            frontend.addMediator(WSDLUtil.getDefaultMediator(imp.getWSDL()));
        else if(url == null)
            frontend.addMediator(new DefaultRESTGETMediator());
        else
            frontend.addMediator(new DefaultRESTByExampleMediator(url));

        // The finished hook receives the frontend with its mediator already in place.
        if(interceptor != null)
            interceptor.finishedFrontendCreation(this, url, frontend);
        return frontend;
    }
} /* class NativeServiceInvokerFactory */
