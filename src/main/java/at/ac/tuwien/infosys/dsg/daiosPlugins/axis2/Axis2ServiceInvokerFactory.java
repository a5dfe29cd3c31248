/*
 * Builds Axis2-backed service frontends. Each overload picks an invocation style, gets an
 * implementor for it from Axis2InvokerTable and wraps that in an Axis2InvocationFrontend. It then
 * attaches one mediator: the WSDL default mediator for SOAP style, a REST by-example mediator when
 * the overload takes a URL, or a REST GET mediator when it does not. The interceptor overloads
 * call beginFrontendCreation before any work and finishedFrontendCreation after the mediator is
 * attached, and skip both calls when the interceptor is null.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2;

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

import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javax.wsdl.WSDLException;
import javax.xml.stream.XMLStreamException;

public class Axis2ServiceInvokerFactory extends ServiceFrontendFactory {

	/**
	 * Logger.
	 */
	private Logger log = null;

	/**
	 * Sets up the logger and then always throws a RuntimeException, so constructing this factory
	 * fails and no instance is returned.
	 */
	public Axis2ServiceInvokerFactory() {
		this.log = Logger.getLogger(IConstants.LOG_NAME);		
		throw new RuntimeException("AXIS2 Backend is not supported anymore!!");
	}

	/**
	 * A null URL selects REST without fetching anything. For example, createFrontend(null) yields
	 * REST style and a DefaultRESTByExampleMediator built with a null URL.
	 */
	@Override
	public ServiceFrontend createFrontend(URL url) throws WSDLException, AmbigiousException, IOException, XMLStreamException {
		String document = null;
		String style = null;		
		
		if (url == null) {
			style = IConstants.REST_STYLE;
		} else {
			// The whole document is fetched before any logging. An IOException here propagates
			// before the invoker table is consulted.
			document = Utility.getDocumentFromURL(url);
			style = WSDLUtil.guessInvocationStyle(document);
		}

		this.log.info("Using invocation style " + style);
		
		if (url != null) {
			this.log.info("Creating frontend to URL " + url.toExternalForm());
		}
		
		// No interceptor is passed to the invoker table from this overload.
		IServiceFrontendImplementor imp = Axis2InvokerTable.getInstance(style, url, null);
		ServiceFrontend frontend = new Axis2InvocationFrontend(imp);
		// Only SOAP style reads the WSDL from the implementor, so the implementor must expose it
		// for SOAP. Every other style gets the by-example mediator.
		if (style.equals(IConstants.SOAP_STYLE)) {
			frontend.addMediator(WSDLUtil.getDefaultMediator(imp.getWSDL()));
		} else {
			frontend.addMediator(new DefaultRESTByExampleMediator(url));
		}
		return frontend;
	}

	@Override
	public ServiceFrontend createFrontend() throws WSDLException, AmbigiousException, IOException {
		String style = IConstants.REST_STYLE;
		
		this.log.info("Using invocation style " + style);
		
		IServiceFrontendImplementor imp = Axis2InvokerTable.getInstance(style, null, null);
		ServiceFrontend frontend = new Axis2InvocationFrontend(imp);
		frontend.addMediator(new DefaultRESTGETMediator());
		return frontend;
	}

	/**
	 * If fetching the document or building the frontend throws, beginFrontendCreation has already
	 * run but finishedFrontendCreation is not called.
	 */
	public ServiceFrontend createFrontend(URL url, DaiosInterceptor interceptor) throws WSDLException, AmbigiousException, XMLStreamException, IOException {
		if (interceptor != null) {
			interceptor.beginFrontendCreation(this, url);
		}
		String document = null;
		String style = null;
		
		if (url == null) {
			style = IConstants.REST_STYLE;
		} else {		
			document = Utility.getDocumentFromURL(url);
			style = WSDLUtil.guessInvocationStyle(document);
		}

		this.log.info("Using invocation style " + style);
		
		if (url != null) {
			this.log.info("Creating frontend to URL " + url.toExternalForm());
		}
		
		IServiceFrontendImplementor imp = Axis2InvokerTable.getInstance(style, url, interceptor);
		ServiceFrontend frontend = new Axis2InvocationFrontend(imp);
		if (style.equals(IConstants.SOAP_STYLE)) {
			frontend.addMediator(WSDLUtil.getDefaultMediator(imp.getWSDL()));
		} else {
			frontend.addMediator(new DefaultRESTByExampleMediator(url));
		}
		// The finished callback receives the frontend with its mediator already attached. This
		// overload does not call setInterceptor on the frontend.
		if (interceptor != null) {
			interceptor.finishedFrontendCreation(this, url, frontend);
		}
		return frontend;
	}

	@Override
	public ServiceFrontend createFrontend(DaiosInterceptor interceptor) throws WSDLException, AmbigiousException, IOException {
		if (interceptor != null) {
			interceptor.beginFrontendCreation(this, null);
		}
		String style = IConstants.REST_STYLE;
		
		this.log.info("Using invocation style " + style);
		
		IServiceFrontendImplementor imp = Axis2InvokerTable.getInstance(style, null, interceptor);
		ServiceFrontend frontend = new Axis2InvocationFrontend(imp);
		frontend.addMediator(new DefaultRESTGETMediator());
		
		if (interceptor != null) {
			interceptor.finishedFrontendCreation(this, null, frontend);
			// Of the overloads shown, only this one registers the interceptor on the returned
			// frontend.
			frontend.setInterceptor(interceptor);
		}
		return frontend;
	}

	@Override
	public ServiceFrontend createFrontend(URL url, WebProtocol protocol) throws WSDLException, AmbigiousException, XMLStreamException, IOException {
		
		String style = null;
		// The style comes from the protocol, and no document is fetched. Any protocol other than
		// WebProtocol.REST selects SOAP style.
		if (protocol.equals(WebProtocol.REST)) {
			style = IConstants.REST_STYLE;
		} else {
			style = IConstants.SOAP_STYLE;
		}
		
		this.log.info("Using invocation style " + style);
		
		if (url != null) {
			this.log.info("Creating frontend to URL " + url.toExternalForm());
		}
		
		IServiceFrontendImplementor imp = Axis2InvokerTable.getInstance(style, url, null);
		ServiceFrontend frontend = new Axis2InvocationFrontend(imp);
		if (style.equals(IConstants.SOAP_STYLE)) {
			// In SOAP style the WSDL comes from the implementor that the invoker table built for
			// this URL.
			frontend.addMediator(WSDLUtil.getDefaultMediator(imp.getWSDL()));
		} else {
			frontend.addMediator(new DefaultRESTByExampleMediator(url));
		}
		return frontend;
	}

	@Override
	public ServiceFrontend createFrontend(URL url, WebProtocol protocol, DaiosInterceptor interceptor) throws WSDLException, AmbigiousException, XMLStreamException, IOException {
		// The begin callback is called with the URL before the style is chosen.
		if (interceptor != null) {
			interceptor.beginFrontendCreation(this, url);
		}
		
		String style = null;
		if (protocol.equals(WebProtocol.REST)) {
			style = IConstants.REST_STYLE;
		} else {
			style = IConstants.SOAP_STYLE;
		}
		
		this.log.info("Using invocation style " + style);
		
		if (url != null) {
			this.log.info("Creating frontend to URL " + url.toExternalForm());
		}
		
		IServiceFrontendImplementor imp = Axis2InvokerTable.getInstance(style, url, interceptor);
		ServiceFrontend frontend = new Axis2InvocationFrontend(imp);
		if (style.equals(IConstants.SOAP_STYLE)) {
			frontend.addMediator(WSDLUtil.getDefaultMediator(imp.getWSDL()));
		} else {
			frontend.addMediator(new DefaultRESTByExampleMediator(url));
		}
		// Called only after the mediator is attached. As in the other URL overload, the
		// interceptor is not set on the frontend.
		if (interceptor != null) {
			interceptor.finishedFrontendCreation(this, url, frontend);
		}
		
		return frontend;
	}

}
