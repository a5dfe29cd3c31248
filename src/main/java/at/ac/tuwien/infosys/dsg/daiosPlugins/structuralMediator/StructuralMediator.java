/*
 * Adapts DaiosMessage groundings between the structure a client sends and the structure a service
 * type expects, using SynonymDistanceCalculator with a pluggable synonym test. transformToService
 * wraps the request under the type's local name, maps it onto the type's structure, then strips a
 * single outer element. Responses are mapped onto outputWrapper, which is either given to the
 * constructor or, with an old WSDL, derived inside transformToService. In that case a request must
 * pass through before any response can be mediated, since wrapName and outputWrapper are state
 * shared across calls.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.structuralMediator;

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

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class StructuralMediator implements IMediator {
	private ISynonyms syns = null;
	/**
	 * When set, each request recomputes outputWrapper from this description, and responses are
	 * unwrapped.
	 */
	private IWSDL oldWsdl = null;
	private DaiosMessage outputWrapper = null;
	private String wrapName = null;
	private boolean unwrap = false;

	public StructuralMediator() {
		syns = new DefaultSynonyms();
	}

	public StructuralMediator(IWSDL oldWsdl) {
		syns = new DefaultSynonyms();
		this.oldWsdl = oldWsdl;
		unwrap = true;
	}

	public StructuralMediator(DaiosMessage outputWrapper) {
		syns = new DefaultSynonyms();
		this.outputWrapper = outputWrapper;
	}

	public StructuralMediator(ISynonyms syns) {
		this.syns = syns;
	}

	public StructuralMediator(ISynonyms syns, IWSDL oldWsdl) {
		this.syns = syns;
		this.oldWsdl = oldWsdl;
		unwrap = true;
	}

	public StructuralMediator(ISynonyms syns, DaiosMessage outputWrapper) {
		this.syns = syns;
		this.outputWrapper = outputWrapper;
	}

	public int similarity(IGrounding message, IWSDLType type)
			throws UnsupportedGroundingException {
		if (!(message.getGroundingType().equals(DaiosMessage.class))) {
			throw new UnsupportedGroundingException(DaiosMessage.class, message
					.getGroundingType());
		}
		DaiosMessage grounding = (DaiosMessage) message.getGrounding();
		DaiosMessage structure = type.getStructure();

		Similarity sim = new SynonymDistanceCalculator(syns).distance(grounding,
				structure);
		return sim.getDistance();
	}

	public IGrounding transformFromService(IGrounding message, IWSDLType type)
			throws UnsupportedGroundingException {
		if (!(message.getGroundingType().equals(DaiosMessage.class))) {
			throw new UnsupportedGroundingException(DaiosMessage.class, message
					.getGroundingType());
		}

		// Without a wrapper there is no target structure, so the response passes through
		// unchanged. With an old WSDL this holds until a request has set outputWrapper.
		if (outputWrapper == null) {
			return message;
		}

		DaiosMessage grounding = (DaiosMessage) message.getGrounding();
		DaiosMessage structure = outputWrapper;

		DaiosMessage mediated = new SynonymDistanceCalculator(syns).distance(
				grounding, structure).getMessage();

		// Only with an old WSDL: a single-field result such as {opResponse: {price}} becomes
		// {price}. Results with several fields stay as they are.
		if (unwrap) {
			mediated = unwrap(mediated);
		}
		return new DaiosMessageGrounding(mediated);
	}

	public IGrounding transformToService(IGrounding message, IWSDLType type)
			throws UnsupportedGroundingException {
		if (!(message.getGroundingType().equals(DaiosMessage.class))) {
			throw new UnsupportedGroundingException(DaiosMessage.class, message
					.getGroundingType());
		}

		DaiosMessage grounding = (DaiosMessage) message.getGrounding();
		DaiosMessage structure = type.getStructure();

		if (oldWsdl != null) {
			// determine output wrapper from old wsdl
			try {

				// Finds the old operation by matching the incoming request against the old WSDL's
				// messages with its default mediator. Its output message is then looked up by
				// name.
				WSDLStructuralMatcher matcher = new WSDLStructuralMatcher(
						oldWsdl);
				IMediator defaultMediator = WSDLUtil.getDefaultMediator(oldWsdl);

				List<IMediator> meds = new LinkedList<IMediator>();
				meds.add(defaultMediator);

				IWSDLMessage oldTargetMessage = matcher.getSimilarMsg(
						grounding, meds);
				IWSDLOperation oldTargetOp = matcher
						.getOperation(oldTargetMessage);

				IWSDLMessage oldOutputMessage = null;
				String outname = oldTargetOp.getOutput();
				// Stops at the first message whose name equals the operation's output. If none
				// matches, oldOutputMessage stays null.
				for (IWSDLMessage msg : oldWsdl.getMessages()) {
					if (msg.getMessageName().equals(outname)) {
						oldOutputMessage = msg;
						break;
					}
				}

				// RPC outputs become a document-style element named after the operation plus
				// "Response". Document style uses the global element of the first output part's
				// type.
				if (oldWsdl.getBindingStyle().getInvocationStyle().equals(
						IConstants.RPC_STYLE)) {
					// old is RPC
					outputWrapper = WSDLUtil.rpcToDoc(
							oldTargetOp.getName() + "Response",
							oldOutputMessage, oldWsdl.getTypes())
							.getStructure();
				} else if (oldOutputMessage != null) {
					// old is doc
					String outType = oldOutputMessage.getParts()
							.get(0).getPartType();
					outputWrapper = oldWsdl.getTypes()
							.getGlobalElement(outType).getStructure();
				}

			} catch (Exception e) {
				// Any failure leaves outputWrapper as it was, either null or the value from an
				// earlier request, and the request is still mediated.
				e.printStackTrace();

			}
		}

		// wrap uses this name; for example, a type with local part getQuote turns {symbol} into
		// {getQuote: {symbol}}.
		wrapName = type.getName().getLocalPart();
		grounding = wrap(grounding);

		DaiosMessage mediated = new SynonymDistanceCalculator(syns).distance(
				grounding, structure).getMessage();
		mediated = unwrap(mediated);
		return new DaiosMessageGrounding(mediated);
	}

	/**
	 * Fills each empty simple field of mediated with the same-named value found anywhere in
	 * grounding. It descends into complex fields paired with the same-named part of grounding. An
	 * exception is printed and stops filling at that level.
	 */
	private void fill(DaiosMessage mediated, DaiosMessage grounding) {
		try {
			Enumeration<String> fields = mediated.getNames();
			String field = null;
			while (fields.hasMoreElements()) {
				field = fields.nextElement();
				if (mediated.isSimple(field)) {
					if (mediated.get(field).equals("")) {
						mediated.set(field, getFromAll(field, grounding));
					}
				} else {
					fill(mediated.getComplex(field),
							(DaiosMessage) getFromAll(field, grounding));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// looks for the field on this level first, then depth-first in the
	// complex children
	private Object getFromAll(String field, DaiosMessage message)
			throws TypeErrorException {
		Enumeration<String> fields = message.getNames();
		String theField = null;

		while (fields.hasMoreElements()) {
			theField = fields.nextElement();
			if (theField.equals(field)) {
				return message.get(field);
			}
		}

		// If the field is not on this level, this searches complex children in enumeration order
		// and returns the first non-null hit. For example, price in {a: {b: {price: 5}}} is found
		// two levels down; null means it occurs nowhere.
		fields = message.getNames();
		Object returnVal = null;
		while (fields.hasMoreElements()) {
			theField = fields.nextElement();
			if (!message.isSimple(theField)) {
				returnVal = getFromAll(field, message.getComplex(theField));
				if (returnVal != null) {
					return returnVal;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the content of a single-field message and records that field's name in wrapName.
	 * Messages with zero or several fields come back unchanged. If the single field is not
	 * complex, the error is printed and input is returned.
	 */
	private DaiosMessage unwrap(DaiosMessage input) {
		if (input.getNrOfFields() != 1) {
			return input;
		}
		wrapName = input.getNames().nextElement();
		try {
			return input.getComplex(wrapName);
		} catch (TypeErrorException e) {
			e.printStackTrace();
		}
		return input;
	}

	/**
	 * Nests input as the only complex field named wrapName, which must be set beforehand.
	 */
	private DaiosMessage wrap(DaiosMessage input) {
		DaiosMessage wrap = new DaiosMessage();
		wrap.setComplex(wrapName, input);
		return wrap;
	}

}
