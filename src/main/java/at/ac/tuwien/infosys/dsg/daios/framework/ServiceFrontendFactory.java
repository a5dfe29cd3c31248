package at.ac.tuwien.infosys.dsg.daios.framework;

import at.ac.tuwien.infosys.dsg.daios.exceptions.AmbigiousException;

import java.io.IOException;
import java.net.URL;

import javax.wsdl.WSDLException;
import javax.xml.stream.XMLStreamException;

/**
 * Creates frontends for one backend. Backends are chosen by the class name of their factory.
 */
public abstract class ServiceFrontendFactory
{
    /**
     * @param className the factory class of a backend, with a public constructor taking nothing
     */
    public static ServiceFrontendFactory getFactory(String className) throws ReflectiveOperationException
    {
        return (ServiceFrontendFactory) Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /**
     * A frontend to the service the document at url describes: SOAP for a WSDL, REST by example
     * for any other document, REST by GET without a url.
     */
    public abstract ServiceFrontend createFrontend(URL url)
        throws WSDLException, AmbigiousException, IOException, XMLStreamException;

    /**
     * A REST frontend calling by GET; its endpoint is set on the frontend.
     */
    public abstract ServiceFrontend createFrontend()
        throws WSDLException, AmbigiousException, IOException;

    public abstract ServiceFrontend createFrontend(DaiosInterceptor interceptor)
        throws WSDLException, AmbigiousException, IOException;

    public abstract ServiceFrontend createFrontend(URL url, WebProtocol protocol)
        throws WSDLException, AmbigiousException, XMLStreamException, IOException;

    public abstract ServiceFrontend createFrontend(URL url, WebProtocol protocol, DaiosInterceptor interceptor)
        throws WSDLException, AmbigiousException, XMLStreamException, IOException;
} /* class ServiceFrontendFactory */
