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

/** Class for converting SOAP messages in Doc Wrapped Style
 *
 */
public class OMDocWrappedConverter extends OMElementConverter {

	/**
	 * The wrapper element's type. Its sequence gives the type of each child by position, and it is
	 * null when the operation has no return type.
	 */
	private IWSDLType wrapperType = null;
	
	
	private OMDocWrappedConverter(IWSDLType output, WSDLTypeTree types) {
		this.log = Logger.getLogger(IConstants.LOG_NAME);
		this.fac = OMAbstractFactory.getOMFactory();
		this.sb = new StringBuilder();
				
		/*
		 * output == null if no return type is defined
		 */
		if (output == null) {
			// Leaves wrapperType null, so convert(DaiosMessage) then returns null.
			return;
		}
		wrapperType = output;
	}
	
	private OMDocWrappedConverter(IWSDLType type) {
		this.log = Logger.getLogger(IConstants.LOG_NAME);
		this.fac = OMAbstractFactory.getOMFactory();
		wrapperType = type;
	}
	
	protected static OMDocWrappedConverter getInstance(IWSDLType output, WSDLTypeTree types) {
		return new OMDocWrappedConverter(output, types);
	}
	
	/**
	 * Creates an OMElement containing the representation of ActualMsg
	 * @param actualMsg
	 * @return	the root element, or null if no wrapper type is known
	 */
	@Override
	public OMElement convert(DaiosMessage actualMsg) {
		if (wrapperType == null) {
			return null;
		}
		
		// The root element takes the wrapper's own name, namespace and prefix. The message
		// contents are laid out by the wrapper type.
		return addOMPart(wrapperType.getName().getLocalPart(), 
				actualMsg,
				wrapperType.getName().getNamespaceURI(),
				wrapperType.getName().getPrefix(), wrapperType);
	}
	
	/* (non-Javadoc)
	 * @see at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom.OMElementConverter#convert(org.apache.axiom.om.OMElement)
	 */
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
			// Looks for the Body by local name, ignoring case and namespace. If no child matches,
			// next is the last child, or null when there are no children, and the following
			// getChildElements call fails.
			if (next.getQName().getLocalPart().equalsIgnoreCase("Body")) {
				break;
			}
		}
		
		/*
		 * Get the rootelement of the actual message; e.g., <ns1:getTempResponse>...
		 */
		it = next.getChildElements();
		// Takes the first element inside the Body as the response wrapper and throws if the Body
		// is empty.
		next = (OMElement) it.next();		
		
		return convert(next, 0);
	}
	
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
					// After an array of n elements, the following n-1 sibling elements are
					// skipped; text nodes never reach this point.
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
	
	/**
	 * Reads the value of 'el' and adds it to 'm'
	 * @param m
	 * @param el
	 * @param seqNr
	 */
	private void extractSimpleValue(DaiosMessage m, OMElement el, int seqNr) {
		try {
			// The child type is taken from the wrapper sequence at position seqNr. An out-of-range
			// index is not one of the exceptions caught below.
			String type = wrapperType.getSequence().get(seqNr).getTypeName().getLocalPart();
			String val = el.getText();
			Class vClass = AtomicTypesMapper.get(type);
			Object castedVal = AtomicTypesMapper.construct(val, vClass);
			// Unlike the doc/lit converter, the value is stored without its class.
			m.set(el.getLocalName(), castedVal);
		} catch (IOException e) {
			log.severe("Internal Daios error while processing the server response.");
			
			e.printStackTrace();
		} catch (UnsupportedClassException e) {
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
		String type = wrapperType.getSequence().get(seqNr).getTypeName().getLocalPart();
		
		/*
		 * Used for counting how many elements we processed, so
		 * we can tell the calling function on how many 
		 * elements to skip
		 */
		int elCounter = 0;
		
		String name = el.getLocalName();
		OMElement e = el;
		// The run ends at the first sibling with another name. Same-name elements later in the
		// message would start a new array under the same name.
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
		
		// One converter is built for the whole run and reused, since every item shares the element
		// type at seqNr.
		OMDocWrappedConverter converter = new OMDocWrappedConverter(wrapperType.getSequence().get(seqNr));
		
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
		// The nested converter treats the child's type as its wrapper, so its own children are
		// indexed from 0 within that type's sequence.
		OMDocWrappedConverter converter = new OMDocWrappedConverter(wrapperType.getSequence().get(seqNr));
		m.setComplex(el.getLocalName(), converter.convert(el, 0));
	}
	
	private boolean checkIfSimple(OMElement el) {
		if (el.getFirstElement() != null) {
			return false;
		}
		
		if (el.getAllAttributes().hasNext()) {
			return false;
		}
		return true;
	}
	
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
