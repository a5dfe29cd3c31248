/*
 * Contract for a frontend that invokes a service described by a WSDL in four styles: blocking
 * request-response, fire-and-forget, callback, and a poll object for later retrieval. Each style
 * comes in two forms, one taking a DaiosMessage and one taking a raw Axiom OMElement. Every call
 * also takes a list of IMediator for adapting groundings between caller and service. The setters
 * choose the endpoint, operation, input message and interceptor, and getWSDL exposes the parsed
 * service description.
 */
package at.ac.tuwien.infosys.dsg.daios.framework.interfaces;

import at.ac.tuwien.infosys.dsg.daios.exceptions.AmbigiousException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.InvocationException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.DaiosInterceptor;
import at.ac.tuwien.infosys.dsg.daios.framework.PollObject;
import at.ac.tuwien.infosys.dsg.daios.framework.XMLPollObject;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDL;

import java.net.URL;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;

public interface IServiceFrontendImplementor {

	/* ***********************************************************
	 * Invocation of Interface
	 * *********************************************************** */
	DaiosMessage requestResponse(DaiosMessage request, List<IMediator> mediators) throws AmbigiousException, InvocationException, UnsupportedGroundingException;

    /**
     * The XML form takes and returns OMElement, so the caller works with the payload directly
     * instead of through DaiosMessage.
     */
    OMElement requestResponse(OMElement request, List<IMediator> mediators) throws InvocationException, UnsupportedGroundingException, AmbigiousException;

	/**
	 * Declares no return value, so no result reaches the caller.
	 */
	void fireAndForget(DaiosMessage request, List<IMediator> mediators) throws AmbigiousException, InvocationException, UnsupportedGroundingException;

    void fireAndForget(OMElement request, List<IMediator> mediators) throws AmbigiousException, InvocationException, UnsupportedGroundingException;

    /**
     * The result or error is delivered through the given callback instead of being returned.
     */
    void callback(DaiosMessage request, IDaiosCallback callback, List<IMediator> mediators) throws AmbigiousException, InvocationException, UnsupportedGroundingException;

    void callback(OMElement request, IDaiosXMLCallback callback, List<IMediator> mediators) throws AmbigiousException, InvocationException, UnsupportedGroundingException;

	/**
	 * Returns a PollObject that the caller can query for the result after this call returns.
	 */
	PollObject pollObjectCall(DaiosMessage request, List<IMediator> mediators) throws AmbigiousException, InvocationException, UnsupportedGroundingException;

    XMLPollObject pollObjectCall(OMElement request, List<IMediator> mediators) throws AmbigiousException, InvocationException, UnsupportedGroundingException;

	/**
	 * Sets the endpoint address of the service
	 * @param endpointAddress new address to be used
	 */
	void setEndpointAddress(URL endpointAddress);

	/**
	 * setOperation and setInputMessage are both declared to throw AmbigiousException.
	 */
	void setOperation(QName operation) throws AmbigiousException;

	void setInputMessage(QName inputMessage) throws AmbigiousException;
	
	void setInterceptor(DaiosInterceptor interceptor);

	IWSDL getWSDL();
}
