package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl;

import at.ac.tuwien.infosys.dsg.daios.exceptions.AmbigiousException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.ArrayException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.TypeErrorException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessageGrounding;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLUtil;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDL;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLOperation;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;
import at.ac.tuwien.infosys.dsg.daios.wsdl.matcher.WSDLStructuralMatcher;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces.IDaiosOntology;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces.ITransformation;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.transformation.TransformationFactory;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdlParser.ISAWSDLParser;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdlParser.SAWSDLParserFactory;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

/**
 * Mediator that delegates every call to a proxy chosen by the constructor. With two WSDLs it lifts
 * and lowers between the services, with one it only lowers and lifts.
 */
public class SAWSDLMediator implements IMediator {
	public static final String PARSER_FAC = 
		"at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdlParser.XPathParserFactory";

	/**
	 * The ontology used to store the domain taxonomy and 
	 * do classification.
	 */
	private IDaiosOntology ontology = null;

	/**
	 * The semantic annotations for the service
	 */
	private ISAWSDLParser semantics = null;

	/**
	 * The actual wsdl binding object for the service
	 */
	private IWSDL wsdlBinding = null;

	/**
	 * The actual mediator used by this one
	 */
	private SemanticMediator proxy = null;

	/**
	 * Constructor initializing things
	 * @param ontology
	 * @param wsdl
	 */
	public SAWSDLMediator(IDaiosOntology ontology, IWSDL wsdl) {
		this.ontology = ontology;
		wsdlBinding = wsdl;

		try{
			SAWSDLParserFactory fac = 
				SAWSDLParserFactory.getFactory(PARSER_FAC);
			semantics = fac.createParser(wsdl.getURI());
		} catch(Exception e) {
			e.printStackTrace();
			// On a parser failure the constructor returns with proxy still null, so every later
			// call on this mediator throws NullPointerException.
			return;
		}

		// The types must be converted with the parsed annotations before any mediator runs,
		// because the lowering and lifting lookups and the structure casts rely on them.
		SemanticTypeTree.convert(wsdl.getTypes(), semantics);
		proxy = new LoweringMediator();
	} 

	/**
	 * Constructor initializing the second needed structures
	 * @param ontology
	 * @param wsdl
	 * @param oldTarget
	 */
	public SAWSDLMediator(IDaiosOntology ontology, IWSDL wsdl, IWSDL oldTarget) {
		this.ontology = ontology;
		wsdlBinding = wsdl;
		ISAWSDLParser oldWsdl = null;
		try{
			SAWSDLParserFactory fac = 
				SAWSDLParserFactory.getFactory(PARSER_FAC);
			semantics = fac.createParser(wsdl.getURI());
			oldWsdl = fac.createParser(oldTarget.getURI());
		} catch(Exception e) {
			e.printStackTrace();
			// Either parser failing leaves proxy null; both parsers must succeed to build the
			// lifting and lowering mediator.
			return;
		}

		SemanticTypeTree.convert(wsdl.getTypes(), semantics);
		proxy = new LiftingLoweringMediator(oldTarget, oldWsdl);
	} 

	/* (non-Javadoc)
	 * @see at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator#transformFromService(at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding, at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType)
	 */
	public IGrounding transformFromService(IGrounding m, IWSDLType type)
			throws UnsupportedGroundingException {
		return proxy.transformFromService(m, type);
	}

	/* (non-Javadoc)
	 * @see at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator#transformToService(at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding, at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType)
	 */
	public IGrounding transformToService(IGrounding message, IWSDLType type)
			throws UnsupportedGroundingException {
		return proxy.transformToService(message, type);
	}

	/* (non-Javadoc)
	 * @see at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator#similarity(at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding, at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType)
	 */
	public int similarity(IGrounding message, IWSDLType type)
			throws UnsupportedGroundingException {
		return proxy.similarity(message, type);
	}
	
	/**
	 * Fill in the missing void semantic annotations on fields of the message by taking
	 * them from the structure. 
	 * 
	 * @param message
	 * 			The SemanticMessage potentially containing non-annotated fields
	 * 
	 * @param structure
	 * 			The correctly annotated structure of the message
	 */
	private void annotateResponse(SemanticMessage message, SemanticMessage structure) {
		try {
			Enumeration<String> names = message.getNames();
			String name = null;
			String concept = null;
			while (names.hasMoreElements()) {
				// get the name and the transformation to apply to the respective field
				name = names.nextElement();
				concept = structure.getConcept(name);
				// Only a non-null concept in the structure replaces the field's concept; null
				// concepts keep whatever the message already carries.
				if (structure.isSimple(name)) {
					// overwrite the concept in the message to make sure it's correct
					if (concept != null)
						message.set(name, message.get(name), concept);
				} else if (!structure.isArray(name)) {
					if (concept != null) {
						// apply recursively to child messages
						annotateResponse((SemanticMessage)message.getComplex(name),
										 (SemanticMessage)structure.getComplex(name));
					}
				} else {
						// Every array element is annotated against element 0 of the structure's
						// array, so the structure must hold at least one element or this throws.
						if (concept != null) {
							SemanticMessage[] messages = 
								(SemanticMessage[])message.getComplexArray(name);
							SemanticMessage substructure = 
								(SemanticMessage)structure.getComplexArray(name)[0];
							for (SemanticMessage submessage : messages)
								annotateResponse(submessage, substructure);
						}
				}
			}
			// Errors from mismatched field types or arrays are only printed, leaving the message
			// partly annotated.
			return;
		} catch(ArrayException e) {
			e.printStackTrace();
			return;
		} catch(TypeErrorException e) {
			e.printStackTrace();
			return;
		} 
	}

	/**
	 * The level of data mediation associated with a single service.
	 * Performs only Data Level Mediation (lowering and lifting)
	 * according to the semantic input and outputs.
	 */
	class LoweringMediator extends SemanticMediator {
		/* (non-Javadoc)
		 * @see SemanticMediator#similarity(at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding, at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType)
		 */
		public int similarity(IGrounding m, IWSDLType type)
				throws UnsupportedGroundingException {
			DaiosMessage message = (DaiosMessage)m.getGrounding();
			// A plain DaiosMessage is wrapped so the semantic distance can be computed; a null
			// type compares against no structure.
			if (!(message instanceof SemanticMessage))
				message = new SemanticMessage(message);
			if (type == null) {
				return ((SemanticMessage)message).semanticDistance(null);
			} else {
				SemanticMessage sem = (SemanticMessage)message;
				return sem.semanticDistance(type.getStructure());
			}
		}

		/* (non-Javadoc)
		 * @see SemanticMediator#transformFromService(at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding, at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType)
		 */
		public IGrounding transformFromService(IGrounding m, IWSDLType type)
				throws UnsupportedGroundingException {
			if (!m.getGroundingType().equals(DaiosMessage.class)) {
				throw new UnsupportedGroundingException(DaiosMessage.class, m.getGroundingType());
			} else {
				// cast the message to daios structure
				DaiosMessage message = (DaiosMessage)m.getGrounding();
				boolean toMediate = false;
				String lifting = null;
				
				// create a semantic message from a daios message (if needed)
				if (!(message instanceof SemanticMessage)) {
					SemanticMessage newMessage = new SemanticMessage(message);
					// Annotation only happens for messages that are not yet semantic and whose
					// type structure is semantic. The structure is narrowed to the child named
					// after the type's local part.
					if (type != null && type.getStructure() instanceof SemanticMessage) {
						// application of the type structure to the semantic message
						SemanticMessage structure = (SemanticMessage)type.getStructure();
						try {
							structure = (SemanticMessage)structure.getComplex(type.getName().getLocalPart());
						} catch (TypeErrorException e) {
							// On failure the outer structure is used for annotation instead of the
							// child.
							e.printStackTrace();
						}
						annotateResponse(newMessage, structure);
					}
					message = newMessage;
				}

				// check if the output grounding requires lifting
				// otherwise default to it already being with the correct
				// ontological concepts

				if ((type != null) &&
					((lifting = semantics.getLiftingFromElement(type.getName().getLocalPart())) != null)) {
					toMediate = true;
				}

				// Lifting applies only when the parser has a lifting entry for the type's element
				// name; a failure returns null instead of throwing.
				if (toMediate) {
					try {
						// get the correct transformation from the factory
						ITransformation transformer = TransformationFactory.getTransformation(lifting);
						// perform transformation
						return transformer.transform(new DaiosMessageGrounding(message));
					} catch(Exception e) {
						e.printStackTrace();
						return null;
					}
				} else {
					// just return the message if no transformation is needed
					return new DaiosMessageGrounding(message);
				}
			}
		}

		/* (non-Javadoc)
		 * @see SemanticMediator#transformToService(at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding, at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType)
		 */
		public IGrounding transformToService(IGrounding m, IWSDLType type)
				throws UnsupportedGroundingException {
			if (!m.getGroundingType().equals(DaiosMessage.class)) {
				throw new UnsupportedGroundingException(DaiosMessage.class, m.getGroundingType());
			} else {
				boolean toMediate = false;
				String lowering = null;
	
				// check if the input grounding requires lowering
				// otherwise default to it already being with the correct
				// syntactic schema
				if (((type != null)) && ((lowering = semantics.getLoweringFromElement(type.getName().getLocalPart())) != null)) {
					toMediate = true;
				}
	
				// Without a lowering entry the original grounding object is returned unchanged,
				// not a copy.
				if (toMediate) {
					try {
						// get the correct transformation from the factory
						ITransformation transformer = TransformationFactory.getTransformation(lowering);
						// perform transformation
						DaiosMessage message = (DaiosMessage) transformer.transform(m).getGrounding();
						return new DaiosMessageGrounding(message);
					} catch(Exception e) {
						e.printStackTrace();
						return null;
					}
				} else {
					// just return the message if no transformation is needed
					return m;
				}
			}
		}
	}

	/**
	 * The actual mediator used when it is desired to mediate between two
	 * different services, meaning lifting and then lowering.
	 */
	class LiftingLoweringMediator extends SemanticMediator {
		private IWSDL oldTarget = null;
		private ISAWSDLParser otherWsdl = null;
		private LoweringMediator lower = null;
		private IWSDLType outputType = null;
		/**
		 * saved and wrapName carry state from one call to the next, so one instance is not meant
		 * for concurrent requests.
		 */
		private SemanticMessage saved = null;
		private String wrapName = null;
		
		/**
		 * Constructor
		 * @param oldTarget
		 * @param otherWsdl
		 */
		public LiftingLoweringMediator(IWSDL oldTarget, ISAWSDLParser otherWsdl) {
			this.otherWsdl = otherWsdl;
			this.oldTarget = oldTarget;
			lower = new LoweringMediator();
			// The old target's types are converted with its own parser, so its lifting and
			// lowering entries can be resolved.
			SemanticTypeTree.convert(oldTarget.getTypes(), otherWsdl);
		}

		/* (non-Javadoc)
		 * @see SemanticMediator#similarity(at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding, at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType)
		 */
		public int similarity(IGrounding m, IWSDLType type)
				throws UnsupportedGroundingException {
			SemanticMessage msg = null;
			try {
				msg = liftToOnto((DaiosMessage)m.getGrounding());
				// The input is lifted into the ontology and rewrapped under the name unwrap
				// recorded. An ambiguous match yields Integer.MAX_VALUE, the largest distance.
				saved = msg;
			} catch (AmbigiousException e) {
				e.printStackTrace();
				return Integer.MAX_VALUE;
			}
			// The lifted input is wrapped under the name of the type whose structure it is
			// compared with.
			if (type != null)
				wrapName = type.getName().getLocalPart();
			msg = wrap(msg);
			return lower.similarity(new DaiosMessageGrounding(msg), type);
		}

		/* (non-Javadoc)
		 * @see SemanticMediator#transformFromService(at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding, at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType)
		 */
		public IGrounding transformFromService(IGrounding m, IWSDLType type)
				throws UnsupportedGroundingException {
			// The response is first lifted by this service's rules, then lowered with the
			// outputType stored by the last liftToOnto call.
			IGrounding lifted = lower.transformFromService(m, type);
			return new DaiosMessageGrounding(lowerFromOnto((DaiosMessage)lifted.getGrounding()));
		}

		/* (non-Javadoc)
		 * @see SemanticMediator#transformToService(at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding, at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType)
		 */
		public IGrounding transformToService(IGrounding m, IWSDLType type)
				throws UnsupportedGroundingException {
			SemanticMessage msg = null;
			try {
				msg = liftToOnto((DaiosMessage)m.getGrounding());
			} catch (AmbigiousException e) {
				e.printStackTrace();
				return null;
			}
			return lower.transformToService(new DaiosMessageGrounding(msg), type);
		}

		/**
		 * Finds the old service's message and operation that best match the input. Records the
		 * output type for later lowering, then applies the old service's lifting for the input
		 * element.
		 */
		@SuppressWarnings("unchecked")
		private SemanticMessage liftToOnto(DaiosMessage input) 
				throws AmbigiousException, UnsupportedGroundingException {
			// unwrap document/literal wrapped inputs
			if (SAWSDLMediator.this.wsdlBinding.getBindingStyle().getEncodingStyle().equals(IConstants.WRAPPED_STYLE))
				input = unwrap(input);

			// first lookup in old service for corresponding message
			WSDLStructuralMatcher matcher = new WSDLStructuralMatcher(oldTarget);
			// Matching uses only the old target's default mediator, so the comparison is
			// structural, not semantic.
			IMediator defaultMediator = WSDLUtil.getDefaultMediator(oldTarget);
			List<IMediator> meds = new LinkedList<IMediator>();
			meds.add(defaultMediator);
			IWSDLMessage oldTargetMessage = matcher.getSimilarMsg(input, meds);
			IWSDLOperation oldTargetOp = matcher.getOperation(oldTargetMessage);
			
			// now get the output type for lowering
			IWSDLMessage oldOutputMessage = null;
			// If no message matches the operation's output name, oldOutputMessage stays null and
			// outputType is left unchanged in document style.
			String outname = oldTargetOp.getOutput();
			for (IWSDLMessage msg : oldTarget.getMessages())
				if (msg.getMessageName().equals(outname)) {
					oldOutputMessage = msg;
					break;
				}
			
			IWSDLType inputType = null;
			// generate the types from rpc if we have rpc invocation style
			if (oldTarget.getBindingStyle().getInvocationStyle().equals(IConstants.RPC_STYLE)) {
				inputType = WSDLUtil.rpcToDoc(oldTargetOp.getName(), oldTargetMessage, oldTarget.getTypes());
				// The response type is built from the input message under the name operation +
				// "Response", e.g. "getQuote" gives "getQuoteResponse".
				outputType = WSDLUtil.rpcToDoc(oldTargetOp.getName() + "Response", oldTargetMessage,
											   oldTarget.getTypes());
			} else {
				// An empty input skips the lookup, leaving inputType null and so no lifting. Only
				// the first part of each message is used.
				if (input.getNrOfFields() != 0) {
					String inType = oldTargetMessage.getParts().get(0).getPartType();
					inputType = oldTarget.getTypes().getGlobalElement(inType);
					if (oldOutputMessage != null) {
						String outType = oldOutputMessage.getParts().get(0).getPartType();
						outputType = oldTarget.getTypes().getGlobalElement(outType);
					}
				}
			}
			
			boolean toMediate = false;
			String lifting = null;

			// check if the input grounding requires lifting
			// otherwise default to it already being with the correct
			// ontological concepts

			if ((inputType != null) &&
				((lifting = otherWsdl.getLiftingFromElement(inputType.getName().getLocalPart())) != null)) {
				toMediate = true;
			}

			if (toMediate) {
				try {
					// get the correct transformation from the factory
					ITransformation transformer = TransformationFactory.getTransformation(lifting);
					// perform transformation
					return (SemanticMessage)transformer.transform(new DaiosMessageGrounding(input)).getGrounding();
				} catch(Exception e) {
					e.printStackTrace();
					// A failed transformation returns null, which callers then pass on to the
					// lowering step.
					return null;
				}
			} else {
				// just return the message if no transformation is needed
				if (input instanceof SemanticMessage)
					return (SemanticMessage)input;
				else
					return new SemanticMessage(input);
			}
			
		}

		private SemanticMessage lowerFromOnto(DaiosMessage output) {
			boolean toMediate = false;
			String lowering = null;

			if (outputType != null &&
				(lowering = otherWsdl.getLoweringFromElement(outputType.getName().getLocalPart())) != null) {
				toMediate = true;
			}

			if (toMediate) {
				try {
					// get the correct transformation from the factory
					ITransformation transformer = TransformationFactory.getTransformation(lowering);
					// perform transformation
					return (SemanticMessage)transformer.transform(new DaiosMessageGrounding(output)).getGrounding();
				} catch(Exception e) {
					e.printStackTrace();
					return null;
				}
			} else {
				if (output instanceof SemanticMessage)
					return (SemanticMessage)output;
				else
					return new SemanticMessage(output);
			}
		}
		
		private DaiosMessage unwrap(DaiosMessage input) {
			// Only a message with exactly one field counts as a wrapper. Its single name is kept
			// so that wrap can rebuild the same envelope.
			if (input.getNrOfFields() != 1)
				return input;
			else {
				wrapName = input.getNames().nextElement();
				try {
					return input.getComplex(wrapName);
				} catch (TypeErrorException e) {
					e.printStackTrace();
					return input;
				}
			}
			
		}
		
		private SemanticMessage wrap(DaiosMessage input) {
			// Rebuilds the document/literal envelope: a single complex field named wrapName
			// holding the input.
			SemanticMessage msg = new SemanticMessage();
			msg.setComplex(wrapName, new SemanticMessage(input));
			return msg;
		}
		
	}
}
