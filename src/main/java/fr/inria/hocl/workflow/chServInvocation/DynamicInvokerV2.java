/*
 * Calls a web service operation described by a WSDL through the Daios framework, converting string
 * arguments into a request and the response into HOCL. invokeOldVersion and invoke follow the same
 * steps: obtain the native invoker factory, create a frontend for the WSDL URL, set the operation,
 * and parse the WSDL again to read the operation's input parts. The request is then built with
 * DaiosMessageTranslator according to whether the first part is document- or RPC-style. Finally
 * requestResponse is used when the operation has an output, and fireAndForget when it does not.
 * The two methods differ only in returning text or a Solution.
 */
package fr.inria.hocl.workflow.chServInvocation;

import at.ac.tuwien.infosys.dsg.daios.framework.ServiceFrontend;
import at.ac.tuwien.infosys.dsg.daios.framework.ServiceFrontendFactory;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDL;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLDocumentPart;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLOperation;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLRPCPart;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLPart;

import fr.inria.hocl.core.hocli.Solution;
import fr.inria.hocl.workflow.chServInvocation.utils.FunctionUtils;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

/**
 * Dynamic Service Invoker (extended solution)
 * 
 */
public class DynamicInvokerV2 {

	/**
	 * factory and frontend are instance fields reassigned by each invocation call.
	 */
	private ServiceFrontendFactory factory = null;
	private ServiceFrontend frontend = null;
	private Logger log = null;
	
	/**
	 * Created once in the constructor and reused for every request and response conversion.
	 */
	private DaiosMessageTranslator daiosMessageTranslator;
	/**
	 * Constructor
	 */
	public DynamicInvokerV2() {
	
		log = Logger.getLogger(IConstants.LOG_NAME);
		daiosMessageTranslator = new DaiosMessageTranslator();
	}
		
	
	/**
	 * invoke method of dynamic Daios invoker
	 * @param wsdlLocation
	 * @param operationName
	 * @param inputArgs
	 * @param inputNameArgs
	 * @return
	 * @throws WSDLException
	 * @throws XMLStreamException
	 * @throws IOException
	 * @throws Exception
	 */
	public String invokeOldVersion(String wsdlLocation, String operationName, String[] inputArgs, String[] inputNameArgs) throws WSDLException, XMLStreamException, IOException, Exception {
		
		// The factory is selected by the fully qualified class name of the Daios native invoker
		// plugin, so that class must be loadable at run time.
		this.factory = ServiceFrontendFactory.getFactory("at.ac.tuwien.infosys.dsg.daiosPlugins.nativeInvoker.NativeServiceInvokerFactory");
		
		DaiosMessage oDaiosMessage = null;
		DaiosMessage oDaiosOutputMessage = null;
		WSDLOperation operation = null;
		
		// The frontend performs the actual call. The WSDL is parsed separately below so that the
		// message structure can be read to build the request.
		this.frontend = this.factory.createFrontend(new URL(wsdlLocation));
		
		this.frontend.setWSDLOperationName(new QName(operationName));
		
		WSDL wsdl = new WSDL(new URL(wsdlLocation), FunctionUtils.getWebProtocol(new URL(wsdlLocation)));
		// The operation is looked up by an unqualified QName built from the plain operation name.
		operation = (WSDLOperation) wsdl.getOperation(new QName(operationName));
		
		// For an operation without input, oDaiosMessage stays null and is passed to the frontend
		// as null.
		if (operation.getInput() != null) {
			
			WSDLMessage msg = (WSDLMessage) wsdl.getMessage(new QName(operation.getInput()));
			List<IWSDLPart> parts = msg.getParts();
			
			if (parts != null && parts.size() > 0) {
				
				// Binding style is decided from the class of the first part only. If it is neither
				// a document nor an RPC part, no request message is built.
				if (parts.get(0) instanceof WSDLDocumentPart) {
					
					for (int it = 0; it < parts.size(); it++) {
						// FunctionUtils.getParameters pairs the value array with the name array to
						// build the map the translator looks values up in.
						HashMap<String, String> parameters = FunctionUtils.getParameters(inputArgs, inputNameArgs);
						
						WSDLDocumentPart wsdlPart = (WSDLDocumentPart) parts.get(0);
						oDaiosMessage = daiosMessageTranslator.getWSDLTypes(wsdl, wsdlPart.getPartType(), parameters);
					}
					
				} else if (parts.get(0) instanceof WSDLRPCPart) {
					HashMap<String, String> parameters = FunctionUtils.getParameters(inputArgs, inputNameArgs);
					
					oDaiosMessage = daiosMessageTranslator.getWSDLPartsProcessing(wsdl, parts, parameters);
				}
			}
		}
		
		// An output message means a synchronous request/response that returns the translated
		// result. Otherwise the call is one-way and the method returns null.
		if (operation.getOutput() != null) {
			
			oDaiosOutputMessage = frontend.requestResponse(oDaiosMessage);
			
			// The response is translated twice, once for the log and once for the returned string.
			log.info(daiosMessageTranslator.getStringResultInHOCL(oDaiosOutputMessage));
			return daiosMessageTranslator.getStringResultInHOCL(oDaiosOutputMessage);
			
		} else {
			
			frontend.fireAndForget(oDaiosMessage);
		}
		
		return null;
	}
	
	/**
	 * invoke VERSION XML
	 * @param wsdlLocation
	 * @param operationName
	 * @param inputArgs
	 * @param inputNameArgs
	 * @return
	 * @throws WSDLException
	 * @throws XMLStreamException
	 * @throws IOException
	 * @throws Exception
	 */
	public Solution invoke(String wsdlLocation, String operationName, String[] inputArgs, String[] inputNameArgs) 
			throws WSDLException, XMLStreamException, IOException, Exception 
	{
		factory = ServiceFrontendFactory.getFactory("at.ac.tuwien.infosys.dsg.daiosPlugins.nativeInvoker.NativeServiceInvokerFactory");
		
		DaiosMessage oDaiosMessage = null;
		DaiosMessage oDaiosOutputMessage = null;
		WSDLOperation operation = null;
		
		frontend = factory.createFrontend(new URL(wsdlLocation));
		
		frontend.setWSDLOperationName(new QName(operationName));
		
		WSDL wsdl = new WSDL(new URL(wsdlLocation), FunctionUtils.getWebProtocol(new URL(wsdlLocation)));
		operation = (WSDLOperation) wsdl.getOperation(new QName(operationName));
		
		if (operation.getInput() != null) {
			
			WSDLMessage msg = (WSDLMessage) wsdl.getMessage(new QName(operation.getInput()));
			List<IWSDLPart> parts = msg.getParts();
			
			if (parts != null && parts.size() > 0) {
				
				if (parts.get(0) instanceof WSDLDocumentPart) {
					
					for (int it = 0; it < parts.size(); it++) {
						HashMap<String, String> parameters = FunctionUtils.getParameters(inputArgs, inputNameArgs);
						
						WSDLDocumentPart wsdlPart = (WSDLDocumentPart) parts.get(0);
						oDaiosMessage = daiosMessageTranslator.getWSDLTypes(wsdl, wsdlPart.getPartType(), parameters);
					}
					
				} else if (parts.get(0) instanceof WSDLRPCPart) {
					HashMap<String, String> parameters = FunctionUtils.getParameters(inputArgs, inputNameArgs);
					
					oDaiosMessage = daiosMessageTranslator.getWSDLPartsProcessing(wsdl, parts, parameters);
				}
			}
		}
		
		if (operation.getOutput() != null) {
			
			oDaiosOutputMessage = frontend.requestResponse(oDaiosMessage);
			// Each getResultInHOCL call runs Hocli.init and builds a new Solution; the one
			// returned is from the second call, not the one that was logged.
			log.info(daiosMessageTranslator.getResultInHOCL(oDaiosOutputMessage).toString());
			return daiosMessageTranslator.getResultInHOCL(oDaiosOutputMessage);
			
		} else {
			
			frontend.fireAndForget(oDaiosMessage);
		}
		
		return null;
	}


	/**
	 * Invocation with ASYNCHRONOUS mode 
	 * 
	 * @param wsdlLocation
	 * @param operationName
	 * @param inputArgs
	 * @param inputNameArgs
	 * @return
	 * @throws WSDLException
	 * @throws XMLStreamException
	 * @throws IOException
	 * @throws Exception
	 */
	public String invokeAsync(String wsdlLocation, String operationName, String[] inputArgs, String[] inputNameArgs) throws WSDLException, XMLStreamException, IOException, Exception{

		// TODO ASYNCHRONE
		return null;

	}

}
