/*
 * Sends REST calls through Axis2, either as HTTP POST with an XML body modeled on an example
 * document fetched at construction, or as HTTP GET with the message encoded into the URL. Each
 * DaiosMessage-based call first checks that setEndpointAddress has run. It then builds the request
 * with prepareAxis2RestPOSTCall or prepareAxis2RestGETCall, which also write the target and REST
 * properties into the shared axis2Options, and sends it with a new ServiceClient. Synchronous
 * replies are converted at once, while asynchronous ones are converted in the inner Callback
 * classes and passed to a user callback or a poll object. An optional interceptor is notified at
 * each stage, and the OMElement-based overloads send nothing.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2;

import at.ac.tuwien.infosys.dsg.daios.exceptions.AmbigiousException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.InvocationException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.NoEndpointException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedMessageTypeException;
import at.ac.tuwien.infosys.dsg.daios.framework.DaiosInterceptor;
import at.ac.tuwien.infosys.dsg.daios.framework.DefaultRESTByExampleMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.PollObject;
import at.ac.tuwien.infosys.dsg.daios.framework.XMLPollObject;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IDaiosCallback;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IDaiosXMLCallback;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IServiceFrontendImplementor;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.util.RESTURLEncoder;
import at.ac.tuwien.infosys.dsg.daios.util.Utility;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDL;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom.OMElementRESTConverter;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom.OMUtil;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.logging.Logger;

import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.async.AsyncResult;
import org.apache.axis2.client.async.Callback;

/**
 * Implementation of the IServiceFrontendImplementor interface 
 * using the Apache axis2  framework. Implements the web service 
 * invocation part of the Daios system.
 */
public class Axis2RESTInvoker implements IServiceFrontendImplementor
{    
    /**
     * Optional observer: every hook call is guarded by a null check, so null simply turns
     * notification off.
     */
    private DaiosInterceptor interceptor = null;
    private Logger log = null;
    /**
     * Starts true, is cleared in the constructor when no example URL is given, and can be switched
     * later through setHTTPMethod.
     */
    private boolean postRequest = true;
    /**
     * Stays null until setEndpointAddress is called; while it is null, every DaiosMessage call
     * fails with an InvocationException that wraps NoEndpointException.
     */
    private URL endpoint = null;
    /**
     * Example XML text read once in the constructor; its root node is the template for every POST
     * body. It stays null when no URL was given.
     */
    private String example = null;
    /**
     * Shared by all calls and created lazily by the prepare methods. Each call overwrites the
     * target address and REST properties, so other settings supplied through setAxis2Options carry
     * over.
     */
    private Options axis2Options = null;
    private OMElementRESTConverter converter = null;

    /**
     * The URL given here locates the example document, not the service endpoint, which is set
     * separately through setEndpointAddress.
     */
    Axis2RESTInvoker(URL url, DaiosInterceptor interceptor) throws WSDLException, AmbigiousException, IOException
    {    
        this.interceptor = interceptor;
        this.log = Logger.getLogger(IConstants.LOG_NAME);
        this.converter = OMElementRESTConverter.getInstance();
        
        // Without an example document only GET requests are possible
        if(url == null)
            this.postRequest = false;
    
        // The example is fetched only here, so a later switch to POST through setHTTPMethod works
        // with whatever example was loaded at construction.
        if(this.postRequest)
        {
            if (this.interceptor != null)
                this.interceptor.beginRESTExampleFetching(url, this);

            this.example=Utility.getDocumentFromURL(url);
            
            if (this.interceptor != null)
                this.interceptor.finishedRESTExampleFetching(url, this, this.example);
        } 
    } /* constructor */
    
    /**
     * Blocking call. The interceptor sees these steps in order: beginInvocation, doHTTPInvocation,
     * receiveHTTPResult, begin and finished output conversion, then finishedInvocation with the
     * converted reply.
     */
    public DaiosMessage requestResponse(DaiosMessage message, List<IMediator> mediator) 
        throws AmbigiousException, InvocationException
    {
        OMElement result = null;
        DaiosMessage returnMsg = null;
        ServiceClient sender = null;
        OMElement axisOp = null;
        
        log.info("Doing RESTful requestResponse call.");
        
        // An empty list and a null list both pass silently, because allMatch is true on an empty
        // stream. No mediator is ever applied, including DefaultRESTByExampleMediator instances.
        if(mediator != null && !mediator.stream().allMatch(m -> m instanceof DefaultRESTByExampleMediator))
            log.info("REST currently does not support mediators. Your mediator will therefore be ignored.");
        
        // beginInvocation fires before the endpoint check, so an interceptor also sees a begin for
        // calls that then fail. A failed call gets no finishedInvocation.
        if(this.interceptor != null)
            this.interceptor.beginInvocation(IConstants.REST_STYLE, "requestResponse", message, this);
        
        try
        {
            if(this.endpoint == null)
                throw new NoEndpointException("No endpoint set for REST invocation.");

            // POST needs the example document, while GET puts the message into the query string
            // and sends a placeholder body.
            if(this.postRequest)
            {
                log.info("Using HTTP POST for REST call.");
                axisOp = prepareAxis2RestPOSTCall(message);
            }
            else
            {
                
                log.info("Using HTTP GET for REST call.");
                axisOp = prepareAxis2RestGETCall(message);
                // prepareAxis2RestGETCall has just set the target, so this logs the full URL
                // including the encoded parameters.
                log.info("Using GET endpoint " + this.axis2Options.getTo());
            }
                
            // A fresh client is created for every call, but it shares the same Options object with
            // earlier and later calls.
            sender = new ServiceClient();
            sender.setOptions(this.axis2Options);
            
            if(this.interceptor != null)
                this.interceptor.doHTTPInvocation(this.endpoint.toExternalForm(), axisOp.toString(), this);
            
            result = sender.sendReceive(axisOp);

            // The interceptor gets the raw reply text before conversion and the converted message
            // afterwards.
            if(this.interceptor != null)
                this.interceptor.receiveHTTPResult(this.endpoint.toExternalForm(), axisOp.toString(), this, result.toString());
            
            if(this.interceptor != null)
                this.interceptor.beginOutputConversion(message, null, null, this, result.toString());
            
            // The synchronous path uses convert, while the asynchronous handlers use convertAsync.
            returnMsg = this.converter.convert(result);
            
            if(this.interceptor != null)
                this.interceptor.finishedOutputConversion(message, null, null, this, result.toString(), returnMsg);
            log.info("Message:\n" + returnMsg.toString());
            
            if(this.interceptor != null)
                this.interceptor.finishedInvocation(IConstants.REST_STYLE, "requestResponse", message, this, returnMsg);
            
            return returnMsg;
        }
        catch(NoEndpointException e)
        {
            // throwInvocationException always throws, so these returns only satisfy the compiler.
            // AmbigiousException, InvocationException and runtime exceptions from the prepare
            // methods propagate without being wrapped here.
            this.throwInvocationException(e);
            return null;    // For IDE
        }
        catch(UnsupportedMessageTypeException e)
        {
            this.throwInvocationException(e);
            return null;    // For IDE
        }
        catch(AxisFault e)
        {
            this.throwInvocationException(e);
            return null;    // For IDE
        }
    } /* requestResponse (2) */

    /**
     * Same request preparation as requestResponse, but sends one-way and reads no reply, so
     * finishedInvocation receives null as the result.
     */
    public void fireAndForget(DaiosMessage message, List<IMediator> mediator) throws AmbigiousException,
            InvocationException
    {
        ServiceClient sender = null;
        OMElement axisOp = null;
        
        log.info("Doing RESTful fireAndForget call.");
        
        if(mediator != null && !mediator.stream().allMatch(m -> m instanceof DefaultRESTByExampleMediator))
            log.info("REST currently does not support mediators. Your mediator will therefore be ignored.");
        
        if(this.interceptor != null)
            this.interceptor.beginInvocation(IConstants.REST_STYLE, "fireandforget", message, this);

        try
        {
            if(this.endpoint == null)
                throw new NoEndpointException("No endpoint set for REST invocation.");

            if(this.postRequest)
            {
                log.info("Using HTTP POST for REST call.");
                axisOp = prepareAxis2RestPOSTCall(message);
            }
            else
            {
                
                log.info("Using HTTP GET for REST call.");
                axisOp = prepareAxis2RestGETCall(message);
                log.info("Using GET endpoint " + this.axis2Options.getTo());
            }
                
            sender = new ServiceClient();
            sender.setOptions(this.axis2Options);
   
            if(this.interceptor != null)
                this.interceptor.doHTTPInvocation(this.endpoint.toExternalForm(), axisOp.toString(), this);
            
            // Axis2 one-way send: nothing is returned to convert, and delivery errors after the
            // send are not reported back to this method.
            sender.fireAndForget(axisOp);

            if(this.interceptor != null)
                this.interceptor.finishedInvocation(IConstants.REST_STYLE, "fireandforget", message, this, null);
            
        }
        catch(NoEndpointException e)
        {
            this.throwInvocationException(e);
        }
        catch(UnsupportedMessageTypeException e)
        {
            this.throwInvocationException(e);
        }
        catch(AxisFault e)
        {
            this.throwInvocationException(e);
        }
    } /* fireAndForget */

    /**
     * Returns once the request has been dispatched. The reply arrives later in
     * DaiosRESTCallbackHandler, which reports finishedInvocation and then calls the user callback.
     */
    public void callback(DaiosMessage message, IDaiosCallback callback, List<IMediator> mediator)
            throws AmbigiousException, InvocationException
    {
        ServiceClient sender = null;
        OMElement axisOp = null;
        
        log.info("Doing RESTful callback call.");
        
        if(this.interceptor != null)
            this.interceptor.beginInvocation(IConstants.REST_STYLE, "callback", message, this);
        
        if(mediator != null && !mediator.stream().allMatch(m -> m instanceof DefaultRESTByExampleMediator))
            log.info("REST currently does not support mediators. Your mediator will therefore be ignored.");
        
        try
        {

            if(this.endpoint == null)
                throw new NoEndpointException("No endpoint set for REST invocation.");

            if(this.postRequest)
            {
                log.info("Using HTTP POST for REST call.");
                axisOp = prepareAxis2RestPOSTCall(message);
            }
            else
            {
                log.info("Using HTTP GET for REST call.");
                axisOp = prepareAxis2RestGETCall(message);
                log.info("Using GET endpoint " + this.axis2Options.getTo());
            }
            
            // Wrap the callback with a daios specific wrapper.
            DaiosRESTCallbackHandler wrapper = new DaiosRESTCallbackHandler(callback, this.interceptor);
            sender = new ServiceClient();
            sender.setOptions(this.axis2Options);
            // The client is stored in the handler before sending so that the reference exists for
            // the whole pending call.
            wrapper.sender = sender;
            
            if(this.interceptor != null)
                this.interceptor.doHTTPInvocation(this.endpoint.toExternalForm(), axisOp.toString(), this);
            
            sender.sendReceiveNonBlocking(axisOp, wrapper);
        }
        catch(NoEndpointException e)
        {
            this.throwInvocationException(e);
        }
        catch(UnsupportedMessageTypeException e)
        {
            this.throwInvocationException(e);
        }
        catch(AxisFault e)
        {
            this.throwInvocationException(e);
        }
    } /* callback */

    /**
     * Returns the poll object right after dispatch. DaiosRESTPOCallbackHandler fills it later
     * through setResult or setError.
     */
    public PollObject pollObjectCall(DaiosMessage message, List<IMediator> mediator)
            throws AmbigiousException, InvocationException
    {
        ServiceClient sender = null;
        OMElement axisOp = null;
        
        log.info("Doing REST Poll Object call.");
        
        if(this.interceptor != null)
            this.interceptor.beginInvocation(IConstants.REST_STYLE, "pollobject", message, this);
        
        if(mediator != null && !mediator.stream().allMatch(m -> m instanceof DefaultRESTByExampleMediator))
            log.info("REST currently does not support mediators. Your mediator will therefore be ignored.");
        
        try
        {

            if(this.endpoint == null)
                throw new NoEndpointException("No endpoint set for REST invocation.");

            if(this.postRequest)
            {
                log.info("Using HTTP POST for REST call.");
                axisOp = prepareAxis2RestPOSTCall(message);
            }
            else
            {
                log.info("Using HTTP GET for REST call.");
                axisOp = prepareAxis2RestGETCall(message);
                log.info("Using GET endpoint " + this.axis2Options.getTo());
            }
            
            // Wrap the callback with a daios specific wrapper.
            Axis2PollObject po = new Axis2PollObject();
            DaiosRESTPOCallbackHandler callback = new DaiosRESTPOCallbackHandler(po, this.interceptor);
            sender = new ServiceClient();
            sender.setOptions(this.axis2Options);
            callback.sender = sender;
            
            if(this.interceptor != null)
                this.interceptor.doHTTPInvocation(this.endpoint.toExternalForm(), axisOp.toString(), this);
            
            sender.sendReceiveNonBlocking(axisOp, callback);
            
            return po;
        }
        catch(NoEndpointException e)
        {
            this.throwInvocationException(e);
            return null;    // For IDE
        }
        catch(UnsupportedMessageTypeException e)
        {
            this.throwInvocationException(e);
            return null;    // For IDE
        }
        catch(AxisFault e)
        {
            this.throwInvocationException(e);
            return null;    // For IDE
        }
    } /* pollObjectCall */
    
    /**
     * Read again on every call, so a change affects only calls made afterwards.
     */
    public void setEndpointAddress(URL endpoint)
    {
        this.endpoint = endpoint;
    } /* setEndpointAddress */
    
    /**
     * This method is not supported for REST-style messages.
     */
    public void setOperation(QName operation) throws AmbigiousException
    {
        throw new UnsupportedOperationException("setOperation  not supported in REST invocation.");
    } /* setOperation */

    /**
     * This method is not supported for REST-style messages.
     */
    public void setInputMessage(QName message) throws AmbigiousException
    {
        throw new UnsupportedOperationException("setInputMessage  not supported in REST invocation.");
    } /* setInputMessage */

    /**
     * Replaces the shared Options. The next call still overwrites the target and the enableREST,
     * HTTP_METHOD and ContentType properties but keeps other settings such as timeouts.
     */
    public void setAxis2Options(Options options)
    {
        this.axis2Options = options;
    } /* setAxis2Options */
    
    public Options getAxis2Options()
    {
        return this.axis2Options;
    } /* getAxis2Options */
    
    public void setHTTPMethod(String method)
    {
        // Matching is case-insensitive, so "post" selects POST. An unknown method throws and
        // leaves postRequest unchanged, and null throws NullPointerException.
        if(method.equalsIgnoreCase(IConstants.HTTP_GET_METHOD))
            this.postRequest = false;
        else if(method.equalsIgnoreCase(IConstants.HTTP_POST_METHOD))
            this.postRequest = true;
        else 
            throw new IllegalArgumentException("HTTP method " + method + " is " +
                    "not supported.");
    } /* setHTTPMethod */
    
    /**
     * Set the interceptor associated with this invocator.
     */
    public void setInterceptor(DaiosInterceptor interceptor)
    {
        this.interceptor = interceptor;
    } /* setInterceptor */
    
    /**
     * Return the WSDL reference used by this client (if any).
     */
    public IWSDL getWSDL()
    {
        // REST currently works without WSDL.
        return null;
    } /* getWSDL */
    
    /**
     * Builds the POST body by shaping the message after the root node of the example document.
     * Creates Options if none exist. An example that cannot be read fails the call with an
     * InvocationException.
     */
    private OMElement prepareAxis2RestPOSTCall(DaiosMessage message) 
        throws AmbigiousException, InvocationException
    {
        OMElement bodyAsOM = null;
        
        if(this.axis2Options == null)
            this.axis2Options = new Options();
        
        // Unlike GET, the target is the plain endpoint, because the data travels in the body.
        this.axis2Options.setTo(new EndpointReference(this.endpoint.toExternalForm()));
        // These properties are written as raw strings on every call, so they override whatever a
        // caller-supplied Options object held for the same keys.
        this.axis2Options.setProperty("enableREST", "true");
        this.axis2Options.setProperty("HTTP_METHOD", IConstants.HTTP_POST_METHOD);
        this.axis2Options.setProperty("ContentType", "text/xml");
        
        if(this.interceptor != null)
            this.interceptor.beginInputConversion(message, null, null, null, this);

        try
        {
            // The example text is parsed again on each POST call. A parse failure arrives as
            // XMLStreamException and is logged and rethrown as InvocationException.
            bodyAsOM = this.converter.convert(message, OMUtil.getRootNode(this.example));
            
            if(this.interceptor != null)
                this.interceptor.finishedInputConversion(message, null, null, null, this, bodyAsOM.toString());
            
            return bodyAsOM;
        }
        catch (XMLStreamException e)
        {
            log.severe("There was an error while processing your REST example file.");
            this.throwInvocationException(e);
            return null;    // For IDE
        }
    } /* prepareAxis2RestPOSTCall */

    private OMElement prepareAxis2RestGETCall(DaiosMessage message) 
        throws UnsupportedMessageTypeException
    {
        // Encoding runs before the Options are touched, so an UnsupportedMessageTypeException
        // leaves the previous target unchanged. Callers wrap that exception in
        // InvocationException.
        URL endpointWithParams = RESTURLEncoder.encodeToURL(this.endpoint, message);
        
        if(this.axis2Options == null)
            this.axis2Options = new Options();
        
        // Set REST stuff
        this.axis2Options.setTo(new EndpointReference(endpointWithParams.toExternalForm()));
        // The GET target carries the encoded query; the element returned below is only a
        // placeholder body for the send methods.
        this.axis2Options.setProperty("enableREST", "true");
        this.axis2Options.setProperty("HTTP_METHOD", IConstants.HTTP_GET_METHOD);
        this.axis2Options.setProperty("ContentType", "text/xml");
        
        // Return an empty document, since we don't need it for GET
        return (OMAbstractFactory.getOMFactory().createOMElement("dummy", null));
    } /* prepareAxis2RestGETCall */

    /**
     * Declared void but never returns normally: it logs, prints the stack trace and always throws
     * an InvocationException that wraps the cause.
     */
    private void throwInvocationException(Exception e) throws InvocationException
    {
        log.severe("Exception thrown during Daios processing:");
        e.printStackTrace();
        throw new InvocationException(e);
    } /* throwInvocationException */
    
    /**
     * Uses a fresh getInstance call rather than the converter field; the handlers call it from the
     * response path.
     */
    private DaiosMessage convertAsyncRESTResponse(OMElement result)
    {
        return OMElementRESTConverter.getInstance().convertAsync(result);
    } /* convertAsyncRESTResponse */
    
    /**
     * Wrapper class for callbacks invoked in the DAIOS context.
     */
    class DaiosRESTCallbackHandler extends Callback
    {
        
        private IDaiosCallback callback = null;
        private DaiosInterceptor interceptor = null;
        /**
         * Keeps the client reachable while the call runs: a collected ServiceClient terminates
         * its configuration context under the pending call.
         */
        private ServiceClient sender = null;

        DaiosRESTCallbackHandler(IDaiosCallback callback, DaiosInterceptor interceptor)
        {
            this.callback = callback;
            this.interceptor = interceptor;
        } /* constructor */

        /**
         * The original request message is not available here, so the interceptor hooks receive
         * null in its place. Each hook reads result.getResponseEnvelope() again.
         */
        public void onComplete(AsyncResult result)
        {
            DaiosMessage returnMsg = null;
            
            if(this.interceptor != null)
                this.interceptor.receiveHTTPResult(Axis2RESTInvoker.this.endpoint.toExternalForm(), 
                        null, Axis2RESTInvoker.this, result.getResponseEnvelope().toString());
            
            if(this.interceptor != null)
                this.interceptor.beginOutputConversion(null, null, null, 
                        Axis2RESTInvoker.this, result.getResponseEnvelope().toString());

            returnMsg = Axis2RESTInvoker.this.convertAsyncRESTResponse(result.getResponseEnvelope());
            
            if(this.interceptor != null)
                this.interceptor.finishedOutputConversion(null, null, null, Axis2RESTInvoker.this, 
                        result.getResponseEnvelope().toString(), returnMsg);
            
            if(this.interceptor != null)
                this.interceptor.finishedInvocation(IConstants.REST_STYLE, "callback", null, Axis2RESTInvoker.this, returnMsg);

            // The user callback runs last, after the interceptor has seen the converted message.
            this.callback.onComplete(returnMsg);
        } /* onComplete */

        /**
         * Errors go straight to the user callback, logged at info level, and the interceptor gets
         * no notification.
         */
        public void onError(Exception e)
        {
            log.info("There was an error while executing:\n" + e.getMessage());
            this.callback.onError(e);
        } /* onError */
        
    } /* class DaiosRESTCallbackHandler */
    
    

    /**
     * Callback implementation which stores the result of an
     * asynchronous call in a poll object.
     */
    class DaiosRESTPOCallbackHandler extends Callback
    {
    
        private Axis2PollObject po = null;
        private DaiosInterceptor interceptor = null;
        /**
         * Holds the ServiceClient for the same reason as the sender in DaiosRESTCallbackHandler.
         */
        private ServiceClient sender = null;
        
        DaiosRESTPOCallbackHandler(Axis2PollObject po, DaiosInterceptor interceptor)
        {
            this.po = po;
            this.interceptor = interceptor; 
        } /* constructor */
    
        /**
         * Follows the same interceptor sequence as DaiosRESTCallbackHandler.onComplete, but
         * reports the operation as "pollobject".
         */
        public void onComplete(AsyncResult result)
        {
            DaiosMessage returnMsg = null;
            
            if(this.interceptor != null)
                this.interceptor.receiveHTTPResult(Axis2RESTInvoker.this.endpoint.toExternalForm(), 
                        null, Axis2RESTInvoker.this, result.getResponseEnvelope().toString());
            
            if(this.interceptor != null)
                this.interceptor.beginOutputConversion(null, null, null, 
                        Axis2RESTInvoker.this, result.getResponseEnvelope().toString());
            
            returnMsg = Axis2RESTInvoker.this.convertAsyncRESTResponse(result.getResponseEnvelope());
            
            if(this.interceptor != null)
                this.interceptor.finishedOutputConversion(null, null, null, Axis2RESTInvoker.this, 
                        result.getResponseEnvelope().toString(), returnMsg);
            
            if(this.interceptor != null)
                this.interceptor.finishedInvocation(IConstants.REST_STYLE, "pollobject", null, Axis2RESTInvoker.this, returnMsg);
    
            // Storing the result is the last step, after every interceptor hook has finished.
            this.po.setResult(returnMsg);
        } /* onComplete */
    
        public void onError(Exception e)
        {
            // Logged at severe level, unlike the info level used in the callback handler; the
            // exception is stored so that a poller can retrieve it.
            log.severe("There was an error while executing:\n" + e.getMessage());
            this.po.setError(e);
        } /* onError */
        
    } /* class DaiosRESTPOCallbackHandler */

    /** 
     * Not relevant for REST.
     */
    public OMElement requestResponse(OMElement message, List<IMediator> mediators)
            throws InvocationException, UnsupportedGroundingException, AmbigiousException
    {
        // Sends nothing and always returns null. XML-message invocation is not implemented for
        // REST.
        return null;
    }

    public void callback(OMElement message, IDaiosXMLCallback callback, List<IMediator> mediators)
            throws AmbigiousException, InvocationException, UnsupportedGroundingException
    {
        // Returns without sending anything, and the callback is never invoked.
        return;
    }

    public void fireAndForget(OMElement message, List<IMediator> mediators) throws AmbigiousException,
            InvocationException, UnsupportedGroundingException
    {
        // Returns without sending anything.
        return;
    }

    public XMLPollObject pollObjectCall(OMElement message, List<IMediator> mediators) throws AmbigiousException,
            InvocationException, UnsupportedGroundingException
    {
        // Sends nothing and always returns null, so callers get no poll object.
        return null;
    }
} /* class Axis2RESTInvoker */
