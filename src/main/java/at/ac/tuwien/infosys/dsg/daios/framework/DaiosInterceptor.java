package at.ac.tuwien.infosys.dsg.daios.framework;

import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IServiceFrontendImplementor;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLOperation;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;

import java.net.URL;

/**
 * Told of each step of frontend creation and invocation. Every event does nothing here; a caller
 * overrides the ones it wants. Arguments the backend does not know (no WSDL for REST, say) are
 * null.
 */
public class DaiosInterceptor
{
    public void beginFrontendCreation(ServiceFrontendFactory factory, URL url) {}

    public void finishedFrontendCreation(ServiceFrontendFactory factory, URL url, ServiceFrontend frontend) {}

    public void beginRESTExampleFetching(URL example, IServiceFrontendImplementor invoker) {}

    public void finishedRESTExampleFetching(URL example, IServiceFrontendImplementor invoker, String document) {}

    /**
     * @param style "SOAP" or "REST"
     * @param type the call style: requestResponse, fireandforget, callback or pollobject
     */
    public void beginInvocation(String style, String type, DaiosMessage request, IServiceFrontendImplementor invoker) {}

    public void beginInputConversion(DaiosMessage request, IWSDLOperation operation, IWSDLMessage input,
            IWSDLType type, IServiceFrontendImplementor invoker) {}

    public void finishedInputConversion(DaiosMessage request, IWSDLOperation operation, IWSDLMessage input,
            IWSDLType type, IServiceFrontendImplementor invoker, String converted) {}

    public void doHTTPInvocation(String endpoint, String request, IServiceFrontendImplementor invoker) {}

    public void receiveHTTPResult(String endpoint, String request, IServiceFrontendImplementor invoker, String response) {}

    public void beginOutputConversion(DaiosMessage request, IWSDLOperation operation, IWSDLType type,
            IServiceFrontendImplementor invoker, String response) {}

    public void finishedOutputConversion(DaiosMessage request, IWSDLOperation operation, IWSDLType type,
            IServiceFrontendImplementor invoker, String response, DaiosMessage result) {}

    public void finishedInvocation(String style, String type, DaiosMessage request, IServiceFrontendImplementor invoker,
            DaiosMessage result) {}
} /* class DaiosInterceptor */
