package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom;

import at.ac.tuwien.infosys.dsg.daios.exceptions.ArrayException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.TypeErrorException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedClassException;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.AtomicTypesMapper;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;
import at.ac.tuwien.infosys.dsg.daios.wsdl.typesystem.WSDLTypeTree;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;

/**
 * Converts document/literal responses. Each child element is matched by position to an entry in
 * outParts.
 */
public class OMDocLitConverter extends OMElementConverter {

	private List<IWSDLType> outParts = null;
	
	/**
	 * The element converted to or from; its sequence gives the parts.
	 */
	private IWSDLType partType = null;
	
	/**
	 * Takes the parts from the sequence of the given element. Nested converters get theirs
	 * through the list constructor.
	 */
	private OMDocLitConverter(IWSDLType output, WSDLTypeTree types) {
		this.log = Logger.getLogger(IConstants.LOG_NAME);
		this.fac = OMAbstractFactory.getOMFactory();
		this.sb = new StringBuilder();
				
		/*
		 * output == null if no return type is defined
		 */
		if (output == null) {
			return;
		}
		partType = output;
		outParts = output.getSequence();
	}
	
	/**
	 * Used for nested complex values. The list is the sequence of the enclosing part, so seqNr
	 * counts from 0 again inside it.
	 */
	private OMDocLitConverter(List<IWSDLType> types) {
		this.log = Logger.getLogger(IConstants.LOG_NAME);
		this.fac = OMAbstractFactory.getOMFactory();
		this.outParts = types;
	}
	
	protected static OMDocLitConverter getInstance(IWSDLType output, WSDLTypeTree types) {
		return new OMDocLitConverter(output, types);
	}
	
	/**
	 * @return the element holding the message, or null if no element is known
	 */
	@Override
	public OMElement convert(DaiosMessage actualMsg) {
		if (partType == null) {
			return null;
		}
		return addOMPart(partType.getName().getLocalPart(), actualMsg,
				partType.getName().getNamespaceURI(), partType.getName().getPrefix(), partType);
	}

	@Override
	public DaiosMessage convert(OMElement returnMessage) {
		return convert(returnMessage, 0);
	}
	
	@Override
	public DaiosMessage convertAsync(OMElement result) {
		/*
		 * Get the SOAPBody from the actual SOAP-Message
		 */
		Iterator it = result.getChildElements();
		OMElement next = null;
		while (it.hasNext()) {
			next = (OMElement) it.next();
			if (next.getQName().getLocalPart().equalsIgnoreCase("Body")) {
				break;
			}
		}
		
		/*
		 * Get the rootelement of the actual message; e.g., <ns1:getTempResponse>...
		 */
		it = next.getChildElements();
		next = (OMElement) it.next();		
		
		return convert(next, 0);
	}
	
	/**
	 * seqNr goes up once for each simple or complex value and once for each whole run of array
	 * elements. Example: children a, b, b, c map to parts 0, 1, 2.
	 */
	private DaiosMessage convert(OMElement returnMessage, int seqNr) {
		DaiosMessage m = new DaiosMessage();
		Iterator it = returnMessage.getChildren();
		int usedCounter = 0;
		Object o = null;
		OMElement el = null;
		boolean isSimple = false;
		boolean isArray = false;
		while (it.hasNext()) {
			o = it.next();
			if (o instanceof OMElement) {
				el = (OMElement) o;
				/*
				 * usedCounter > 1 means that this Element
				 * has already been processed in an Array
				 * Skip this element.
				 */
				if (usedCounter > 1) {
					// The extract methods return the run length, so for a run of 3 the next 2
					// sibling elements are skipped here; text nodes never reach this point.
					usedCounter--;
					continue;
				}
				isSimple = checkIfSimple(el);
				isArray = checkIfArray(el);
				
				if (isSimple && !isArray) {
					/*
					 * element is a simple value
					 */
					extractSimpleValue(m, el, seqNr);
				} else if(isSimple && isArray) {
					/*
					 * array of simple values
					 */
					usedCounter = extractArrayValues(m, el, seqNr);
				} else if (!isSimple && !isArray) {
					/**
					 * complex value
					 */
					extractComplexValue(m, el, seqNr);
				} else {
					/*
					 * array of complex values
					 */
					usedCounter = extractComplexArrayValues(m, el, seqNr);
				}
				seqNr++;
			}
		}
		
		
		return m;
	}
	
	private void extractSimpleValue(DaiosMessage m, OMElement el, int seqNr) {
		try {
			// Throws IndexOutOfBoundsException if the response has more values than declared
			// parts. That exception is not one of the ones caught below.
			String type = outParts.get(seqNr).getTypeName().getLocalPart();
			String val = el.getText();
			Class vClass = AtomicTypesMapper.get(type);
			Object castedVal = AtomicTypesMapper.construct(val, vClass);
			m.set(el.getLocalName(), castedVal, vClass);
		} catch (IOException e) {
			log.severe("Internal Daios error while processing the server response.");
			
			e.printStackTrace();
		} catch (UnsupportedClassException e) {
			log.severe("Internal Daios error while processing the server response.");
			
			e.printStackTrace();
		} catch (TypeErrorException e) {
			log.severe("Internal Daios error while processing the server response.");
			
			e.printStackTrace();
		} catch (ArrayException e) {
			log.severe("Internal Daios error while processing the server response.");
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Processes all elements with the same name as el
	 * @param m
	 * @param el
	 * @param seqNr
	 * @return	Number of elements that were processed
	 */
	private int extractArrayValues(DaiosMessage m, OMElement el, int seqNr) {
		List<String> l = new LinkedList<String>();
		String type = outParts.get(seqNr).getTypeName().getLocalPart();
		
		/*
		 * Used for counting how many elements we processed, so
		 * we can tell the calling function on how many 
		 * elements to skip
		 */
		int elCounter = 0;
		
		String name = el.getLocalName();
		OMElement e = el;
		// Collects consecutive siblings with the same local name. Blank values are dropped, so the
		// array can be shorter than elCounter.
		while (e != null && e.getLocalName().equals(name)) {
			elCounter++;
			String val = e.getText();
			if (val != null && !val.trim().equals("")) {
				l.add(val);
			}
			e = OMUtil.getNextOMElement(e);
		}
		
		try {
			m.set(name, convert(l, type), AtomicTypesMapper.getArray(type));
		} catch (TypeErrorException e1) {
			log.severe("Internal Daios error while processing the server response.");
			
			e1.printStackTrace();
		} catch (ArrayException e1) {
			log.severe("Internal Daios error while processing the server response.");
			
			e1.printStackTrace();
		}
		// The count includes blank elements, so the caller skips the whole run, not only the
		// stored values.
		return elCounter;
	}
	
	/**
	 * Processes all elements with the same name as el
	 * @param m
	 * @param el
	 * @param seqNr
	 * @return	Number of elements that were processed
	 */
	private int extractComplexArrayValues(DaiosMessage m, OMElement el, int seqNr) {
		List<DaiosMessage> l = new LinkedList<DaiosMessage>();
		/**
		 * Used for counting how many elements we processed, so
		 * we can tell the calling function on how many 
		 * elements to skip
		 */
		int elCounter = 0;
		
		String name = el.getLocalName();
		OMElement e = el;
		DaiosMessage val = null;
		
		List<IWSDLType> typeList = new LinkedList<IWSDLType>();
		// Each complex array item is decoded against the sequence of part seqNr and starts from
		// index 0.
		for (IWSDLType seqType : outParts.get(seqNr).getSequence()) {
			typeList.add(seqType);
		}
		
		OMDocLitConverter converter = new OMDocLitConverter(typeList);
		
		while (e != null && e.getLocalName().equals(name)) {
			elCounter++;
			val = converter.convert(e, 0);
			l.add(val);
			e = OMUtil.getNextOMElement(e);
		}
		
		try {
			m.setComplexArray(name, convert(l));
		} catch (ArrayException exc) {
			log.severe("Internal Daios error while processing the server response.");
			
			exc.printStackTrace();
		}
		
		return elCounter;
	}
	
	private void extractComplexValue(DaiosMessage m, OMElement el, int seqNr) {		
		List<IWSDLType> typeList = new LinkedList<IWSDLType>();
		for (IWSDLType seqType : outParts.get(seqNr).getSequence()) {
			typeList.add(seqType);
		}
		
		OMDocLitConverter converter = new OMDocLitConverter(typeList);
		m.setComplex(el.getLocalName(), converter.convert(el, 0));
	}
	
	private boolean checkIfSimple(OMElement el) {
		// An element is simple only if it has no child elements and no attributes. An empty
		// element with an attribute counts as complex.
		if (el.getFirstElement() != null) {
			return false;
		}
		
		if (el.getAllAttributes().hasNext()) {
			return false;
		}
		return true;
	}
	
	/**
	 * An element counts as part of an array if either sibling element has the same local name. A
	 * single occurrence of a repeated element is therefore read as a plain value.
	 */
	private boolean checkIfArray(OMElement el) {
		String name = el.getLocalName();
		
		OMElement previous = OMUtil.getPreviousOMElement(el);
		if (previous != null && previous.getLocalName().equals(name)) {
			return true;
		}
		OMElement next = OMUtil.getNextOMElement(el);
		if (next != null && next.getLocalName().equals(name)) {
			return true;
		}
		return false;
	}
}
