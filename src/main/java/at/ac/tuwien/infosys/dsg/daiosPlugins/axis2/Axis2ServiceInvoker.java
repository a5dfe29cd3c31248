/*
 * Offers four call shapes for both DaiosMessage and OMElement requests. The synchronous shapes run
 * invoke or invokeXML on the caller's thread, while callback and poll-object calls run the same
 * code on a daemon thread through runAsync. Both paths end in exchange, which reports to the
 * interceptor and calls send with the current endpoint and the SOAP action of the chosen
 * operation. The operation, input message, endpoint and interceptor are per-instance settings that
 * every later call reads as it runs, with no locking.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2;

import at.ac.tuwien.infosys.dsg.daios.exceptions.AmbigiousException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.InvocationException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.DaiosInterceptor;
import at.ac.tuwien.infosys.dsg.daios.framework.PollObject;
import at.ac.tuwien.infosys.dsg.daios.framework.WebProtocol;
import at.ac.tuwien.infosys.dsg.daios.framework.XMLPollObject;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IDaiosCallback;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IDaiosXMLCallback;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IServiceFrontendImplementor;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessageGrounding;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDL;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLUtil;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDL;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLOperation;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;
import at.ac.tuwien.infosys.dsg.daios.wsdl.matcher.WSDLStructuralMatcher;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom.OMElementConverter;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom.OMElementGrounding;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.logging.Logger;

import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;

/**
 * Invokes a SOAP service described by a WSDL. A call picks its operation (the one set, else the
 * one whose input the mediators rate closest), passes the request through the mediators,
 * converts it to XML after the WSDL's binding style, sends it, and hands the answer back the same
 * way. This class sends over Axis2's ServiceClient; a subclass may send otherwise by overriding
 * send.
 */
public class Axis2ServiceInvoker implements IServiceFrontendImplementor
{
    protected Logger log = Logger.getLogger(IConstants.LOG_NAME);
    /**
     * Optional; every hook call is guarded by a null check, so null turns tracing off.
     */
    private DaiosInterceptor interceptor = null;
    private WSDL wsdl = null;
    private URL endpoint = null;
    /**
     * When set, every call uses this operation and no matching takes place.
     */
    private IWSDLOperation operation = null;
    /**
     * Used only when no operation is set, and only by invoke: it fixes the input message in place
     * of the structural matcher's choice; invokeXML does not read it.
     */
    private IWSDLMessage inputMessage = null;

    protected Axis2ServiceInvoker(URL wsdlLocation, DaiosInterceptor interceptor) throws WSDLException, AmbigiousException, IOException
    {
        this.interceptor = interceptor;
        this.wsdl = new WSDL(wsdlLocation, WebProtocol.SOAP_UNDEFINED);
        // The endpoint starts as the address the WSDL declares; setEndpointAddress replaces it.
        this.endpoint = this.wsdl.getEndpointAddress();
    } /* constructor */

    public DaiosMessage requestResponse(DaiosMessage request, List<IMediator> mediators)
        throws AmbigiousException, InvocationException, UnsupportedGroundingException
    {
        // The first argument only labels the call in the interceptor's begin and finish hooks;
        // oneWay false makes invoke wait for, convert and mediate an answer.
        return invoke("requestResponse", request, mediators, false);
    }

    public void fireAndForget(DaiosMessage request, List<IMediator> mediators)
        throws AmbigiousException, InvocationException, UnsupportedGroundingException
    {
        // With oneWay true, send uses fireAndForget and returns null, so invoke skips output
        // conversion and returns null.
        invoke("fireandforget", request, mediators, true);
    }

    public void callback(DaiosMessage request, IDaiosCallback callback, List<IMediator> mediators)
    {
        // Returns at once; anything invoke throws, including AmbigiousException, reaches
        // callback.onError on the worker thread rather than the caller.
        runAsync(() -> invoke("callback", request, mediators, false), callback::onComplete, callback::onError);
    }

    public PollObject pollObjectCall(DaiosMessage request, List<IMediator> mediators)
    {
        Axis2PollObject po = new Axis2PollObject();
        // The poll object is returned before the call ends; runAsync fills in its result or its
        // error later from the worker thread.
        runAsync(() -> invoke("pollobject", request, mediators, false), po::setResult, po::setError);
        return po;
    }

    public OMElement requestResponse(OMElement request, List<IMediator> mediators)
        throws InvocationException, UnsupportedGroundingException, AmbigiousException
    {
        return invokeXML("requestResponse", request, mediators, false);
    }

    public void fireAndForget(OMElement request, List<IMediator> mediators)
        throws AmbigiousException, InvocationException, UnsupportedGroundingException
    {
        invokeXML("fireandforget", request, mediators, true);
    }

    public void callback(OMElement request, IDaiosXMLCallback callback, List<IMediator> mediators)
    {
        runAsync(() -> invokeXML("callback", request, mediators, false), callback::onComplete, callback::onError);
    }

    public XMLPollObject pollObjectCall(OMElement request, List<IMediator> mediators)
    {
        Axis2XMLPollObject po = new Axis2XMLPollObject();
        runAsync(() -> invokeXML("pollobject", request, mediators, false), po::setResult, po::setError);
        return po;
    }

    public void setEndpointAddress(URL endpoint)
    {
        // Read by exchange at send time, so it also applies to calls already running that have not
        // sent yet.
        this.endpoint = endpoint;
    }

    /**
     * @throws AmbigiousException if the WSDL has no such operation
     */
    public void setOperation(QName operation) throws AmbigiousException
    {
        // The field is assigned before the check, so an unknown name leaves no operation set, and
        // later calls then pick one by matching.
        this.operation = this.wsdl.getOperation(operation);
        if(this.operation == null)
            throw new AmbigiousException("No operation " + operation + " in " + this.wsdl.getURI() + ".");
    }

    /**
     * @throws AmbigiousException if the WSDL has no such message
     */
    public void setInputMessage(QName inputMessage) throws AmbigiousException
    {
        // As in setOperation, an unknown name clears the field before the exception is thrown.
        this.inputMessage = this.wsdl.getMessage(inputMessage);
        if(this.inputMessage == null)
            throw new AmbigiousException("No message " + inputMessage + " in " + this.wsdl.getURI() + ".");
    }

    public void setInterceptor(DaiosInterceptor interceptor)
    {
        this.interceptor = interceptor;
    }

    public IWSDL getWSDL()
    {
        return this.wsdl;
    }

    /**
     * Sends payload in the body of a SOAP message to endpoint.
     * @return the first element of the answer's body, null for a one-way call
     */
    protected OMElement send(URL endpoint, String soapAction, OMElement payload, boolean oneWay) throws InvocationException
    {
        ServiceClient sender = null;
        try
        {
            // Each call builds a fresh ServiceClient, addressed to the endpoint and carrying the
            // operation's SOAP action.
            Options options = new Options();
            options.setTo(new EndpointReference(endpoint.toExternalForm()));
            options.setAction(soapAction);
            sender = new ServiceClient();
            sender.setOptions(options);
            if(oneWay)
            {
                sender.fireAndForget(payload);
                return null;
            }
            OMElement result = sender.sendReceive(payload);
            // build() reads the whole answer into memory before cleanupTransport in the finally
            // block releases the connection the element was parsed from.
            result.build();
            return result;
        }
        catch(AxisFault e)
        {
            throw new InvocationException(e);
        }
        finally
        {
            if(sender != null)
            {
                try
                {
                    // A release failure is only logged, so it neither hides the result nor
                    // replaces an InvocationException already on its way out.
                    sender.cleanupTransport();
                }
                catch(AxisFault e)
                {
                    this.log.warning("Could not release the connection: " + e.getMessage());
                }
            }
        }
    }

    private DaiosMessage invoke(String type, DaiosMessage request, List<IMediator> mediators, boolean oneWay)
        throws AmbigiousException, InvocationException
    {
        if(this.interceptor != null)
            this.interceptor.beginInvocation(IConstants.SOAP_STYLE, type, request, this);

        // Precedence: a set operation, then a set input message, then the matcher's best-rated
        // input message. getSimilarMsg throws AmbigiousException when two messages rate alike or
        // none is rated, and getOperation returns the first operation taking the message.
        IWSDLOperation op = this.operation;
        if(op == null)
        {
            WSDLStructuralMatcher matcher = new WSDLStructuralMatcher(this.wsdl);
            op = matcher.getOperation(this.inputMessage != null ? this.inputMessage : matcher.getSimilarMsg(request, mediators));
        }
        IWSDLMessage input = this.wsdl.getMessage(new QName(op.getInput()));
        // For rpc, the input wrapper is named after the operation, e.g. operation add gives a
        // wrapper named add in the WSDL's namespace; for document style, the type is the global
        // element of the input's first part.
        IWSDLType inType = getType(op.getName(), op.getInput());
        // Mediators run before conversion, in list order, each one receiving the previous one's
        // output. The grounding must still hold a DaiosMessage afterwards, or the cast throws
        // ClassCastException.
        DaiosMessage mediated = (DaiosMessage) mediate(new DaiosMessageGrounding(request), inType, mediators, true).getGrounding();

        if(this.interceptor != null)
            this.interceptor.beginInputConversion(request, op, input, inType, this);
        // The converter is chosen by the binding style and the input type, so rpc and document
        // messages share it through the wrapper type.
        OMElement payload = OMElementConverter.getInstance(this.wsdl.getBindingStyle(), inType, this.wsdl.getTypes()).convert(mediated);
        if(this.interceptor != null)
            this.interceptor.finishedInputConversion(request, op, input, inType, this, payload.toString());

        OMElement response = exchange(op, payload, oneWay);
        DaiosMessage result = null;
        if(!oneWay)
        {
            // The output wrapper is the operation name plus "Response", e.g. add gives
            // addResponse.
            IWSDLType outType = getType(op.getName() + "Response", op.getOutput());
            if(this.interceptor != null)
                this.interceptor.beginOutputConversion(request, op, outType, this, response.toString());
            result = OMElementConverter.getInstance(this.wsdl.getBindingStyle(), outType, this.wsdl.getTypes()).convert(response);
            if(this.interceptor != null)
                this.interceptor.finishedOutputConversion(request, op, outType, this, response.toString(), result);
            // Output mediation runs after conversion, in the opposite direction from the input
            // step (toService false).
            result = (DaiosMessage) mediate(new DaiosMessageGrounding(result), outType, mediators, false).getGrounding();
        }

        // For a one-way call, result is still null here.
        if(this.interceptor != null)
            this.interceptor.finishedInvocation(IConstants.SOAP_STYLE, type, request, this, result);
        return result;
    }

    /**
     * The XML form: the payload goes through the mediators that take XML and is sent as it is.
     * Without an operation set, the operation is the one whose input element (or rpc wrapper)
     * has the payload's name.
     */
    private OMElement invokeXML(String type, OMElement request, List<IMediator> mediators, boolean oneWay)
        throws AmbigiousException, InvocationException
    {
        if(this.interceptor != null)
            this.interceptor.beginInvocation(IConstants.SOAP_STYLE, type, null, this);

        // Input mediators see the XML grounding with no type, since the operation is not yet
        // known; the operation is then found from the mediated payload's name.
        OMElement payload = (OMElement) mediate(new OMElementGrounding(request), null, mediators, true).getGrounding();
        IWSDLOperation op = this.operation;
        // The loop stops at the first match, and does not run at all when an operation is set.
        // Example: a payload named add matches the operation whose input element, or rpc wrapper,
        // has the local name add. For rpc, each candidate checked registers another wrapper type
        // in the type tree.
        for(Iterator<IWSDLOperation> ops = this.wsdl.getOperations().iterator(); op == null && ops.hasNext();)
        {
            IWSDLOperation o = ops.next();
            if(o.getInput() != null && getType(o.getName(), o.getInput()).getName().getLocalPart().equals(payload.getLocalName()))
                op = o;
        }
        if(op == null)
            throw new AmbigiousException("No operation of " + this.wsdl.getURI() + " takes " + payload.getQName() + ".");

        OMElement response = exchange(op, payload, oneWay);
        if(!oneWay)
            response = (OMElement) mediate(new OMElementGrounding(response), null, mediators, false).getGrounding();

        // In the XML path, the interceptor receives null for both the request and the result.
        if(this.interceptor != null)
            this.interceptor.finishedInvocation(IConstants.SOAP_STYLE, type, null, this, null);
        return response;
    }

    private OMElement exchange(IWSDLOperation op, OMElement payload, boolean oneWay) throws InvocationException
    {
        // The payload is serialized once, and the same string goes to both HTTP hooks.
        String request = payload.toString();
        if(this.interceptor != null)
            this.interceptor.doHTTPInvocation(this.endpoint.toExternalForm(), request, this);
        OMElement response = send(this.endpoint, this.wsdl.getSOAPAction(op.getName()), payload, oneWay);
        // For a one-way call, send returns null, so receiveHTTPResult is not called.
        if(response != null && this.interceptor != null)
            this.interceptor.receiveHTTPResult(this.endpoint.toExternalForm(), request, this, response.toString());
        return response;
    }

    /**
     * The element of a message's first part; for rpc, a wrapper type named wrapper in the
     * binding's namespace.
     */
    private IWSDLType getType(String wrapper, String messageName)
    {
        // The message is looked up by its local name only. For rpc, or for a message without
        // parts, each call builds a new wrapper and stores it among the tree's mock types under
        // the wrapper's local name.
        return WSDLUtil.getType(this.wsdl, new QName(this.wsdl.getNamespace(), wrapper),
                this.wsdl.getMessage(new QName(messageName)));
    }

    /**
     * Passes a grounding through each mediator that takes it, in order; one that throws
     * UnsupportedGroundingException is passed over.
     */
    private static IGrounding mediate(IGrounding grounding, IWSDLType type, List<IMediator> mediators, boolean toService)
    {
        // A null list means no mediation: the grounding comes back unchanged.
        if(mediators == null)
            return grounding;
        for(IMediator mediator : mediators)
        {
            try
            {
                // Each mediator receives the previous one's output, so list order decides the
                // result; one that refuses leaves the grounding as it was for the next.
                grounding = toService ? mediator.transformToService(grounding, type)
                                      : mediator.transformFromService(grounding, type);
            }
            catch(UnsupportedGroundingException e)
            {
                // this mediator does not handle such groundings
            }
        }
        return grounding;
    }

    /**
     * Runs call off the caller's thread and hands its result or its error on.
     */
    private static <T> void runAsync(Callable<T> call, Consumer<T> onResult, Consumer<Exception> onError)
    {
        Thread thread = new Thread(() -> {
            T result = null;
            try
            {
                result = call.call();
            }
            catch(Exception e)
            {
                // The early return ensures onResult never runs after onError. An exception thrown
                // by either consumer is not caught here and ends the thread.
                onError.accept(e);
                return;
            }
            onResult.accept(result);
        }, "Daios asynchronous call");
        // As a daemon thread, it does not keep the JVM alive, so a call still pending at exit is
        // cut off without a result or an error.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Poll object of the XML calls, filled by the asynchronous call.
     */
    private static class Axis2XMLPollObject extends XMLPollObject
    {
        void setResult(OMElement result)
        {
            // Writes the inherited fields directly; it is called from the worker thread started by
            // runAsync.
            super.result = result;
        }

        void setError(Exception e)
        {
            super.error = e;
        }
    } /* class Axis2XMLPollObject */
} /* class Axis2ServiceInvoker */
