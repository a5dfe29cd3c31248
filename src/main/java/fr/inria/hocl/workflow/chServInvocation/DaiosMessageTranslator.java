/*
 * Builds Daios request messages from a flat map of string parameters and turns Daios response
 * messages back into HOCL, either as text or as a Solution. On the request side, getWSDLTypes
 * looks up a document-style part's global element and passes it to getDaiosMessage, which walks
 * the type's sequence recursively and sends each leaf to setCorrectType or, for arrays, to
 * setArrayTypeItems. getWSDLPartsProcessing handles RPC-style parts directly with setCorrectType.
 * The parameter map is keyed by element local name, and arrays are described by
 * "arrayLength_<name>" and "arrayElem<i>_<name>" entries. On the response side,
 * getStringResultInHOCL and getResultInHOCL walk the message names recursively and flatten nested
 * messages into one output.
 */
package fr.inria.hocl.workflow.chServInvocation;

import at.ac.tuwien.infosys.dsg.daios.exceptions.ArrayException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.InvocationException;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDL;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLComplexType;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLType;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLPart;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;
import at.ac.tuwien.infosys.dsg.daios.wsdl.typesystem.WSDLTypeTree;

import fr.inria.hocl.core.hocli.ExternalObject;
import fr.inria.hocl.core.hocli.Hocli;
import fr.inria.hocl.core.hocli.Molecule;
import fr.inria.hocl.core.hocli.Solution;
import fr.inria.hocl.core.hocli.Tuple;
import fr.inria.hocl.workflow.chServInvocation.utils.FunctionUtils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.collections.iterators.ArrayIterator;
import org.apache.xmlbeans.SchemaLocalElement;

/**
 * DaiosMessage object translation
 * 
 *
 */
public class DaiosMessageTranslator {

	/**
	 * Shared by every method of this class; the constructor binds it to the Daios library's logger
	 * name, so translation messages appear in the same log as the framework's own.
	 */
	private Logger log = null;
	
	/**
	 * Constructor
	 */
	public DaiosMessageTranslator() {
		
		log = Logger.getLogger(IConstants.LOG_NAME);
		
	}
	
	/**
	 * set the right type of the parameter
	 * @param oDaiosMessage
	 * @param type
	 * @param name
	 * @param value
	 * @return
	 */
	protected DaiosMessage setCorrectType(DaiosMessage oDaiosMessage, String type, String name, String value) {
		
		// Matches the XSD local type name. Any other name, including "string", falls through to
		// setString. Parse failures throw NumberFormatException to the caller uncaught; for
		// example, type "int" with value "42" calls setInt(name, 42), but value "4.2" throws.
		if (type.equals("int")) {
			
			oDaiosMessage.setInt(name, Integer.parseInt(value));
			return oDaiosMessage;
			
		} else if (type.equals("double")) {
			
			oDaiosMessage.setDouble(name, Double.parseDouble(value));
			return oDaiosMessage;
			
		} else if (type.equals("long")) {
			
			oDaiosMessage.setLong(name, Long.parseLong(value));
			return oDaiosMessage;
			
		} else if (type.equals("boolean")) {
			
			// Boolean.parseBoolean never throws: any text other than a case-insensitive "true"
			// (for example "yes") becomes false.
			oDaiosMessage.setBoolean(name, Boolean.parseBoolean(value));
			return oDaiosMessage;
			
		} else if (type.equals("float")) {
			
			oDaiosMessage.setFloat(name, Float.parseFloat(value));
			return oDaiosMessage;
			
		} else if (type.equals("short")) {
			
			oDaiosMessage.setShort(name, Short.parseShort(value));
			return oDaiosMessage;
			
		}
		
		oDaiosMessage.setString(name, value);
		return oDaiosMessage;
	}
	
	/**
	 * set the right type of the array
	 * 
	 * @param oDaiosMessage
	 * @param type
	 * @param name
	 * @param parameters
	 * @return
	 */
	protected DaiosMessage setArrayTypeItems(DaiosMessage oDaiosMessage, String type, String name, HashMap<String, String> parameters) {
		
		// String.valueOf turns a missing length entry into "null", which makes parseInt throw.
		// Example: name "values" with arrayLength_values = "3" reads arrayElem0_values,
		// arrayElem1_values and arrayElem2_values.
		int arrayLength = Integer.parseInt(String.valueOf(parameters.get("arrayLength_" + name)));
		
		if (type.equals("int")) {
			
			Integer[] intArray = new Integer[arrayLength];
			
			for (int it = 0; it < arrayLength; it++) {
				
				// A missing element key yields null, and parseInt then throws
				// NumberFormatException for the whole array.
				intArray[it] = Integer.parseInt(parameters.get("arrayElem" + it + "_" + name));
			}
			
			oDaiosMessage.setIntArray(name, intArray);
			return oDaiosMessage;
			
		} else if (type.equals("double")) {
			
			Double[] doubleArray = new Double[arrayLength];
			
			for (int it = 0; it < arrayLength; it++) {
				
				doubleArray[it] = Double.parseDouble(parameters.get("arrayElem" + it + "_" + name));
			}
			
			oDaiosMessage.setDoubleArray(name, doubleArray);
			return oDaiosMessage;
			
		} else if (type.equals("float")) {
			
			Float[] floatArray = new Float[arrayLength];
			
			for (int it = 0; it < arrayLength; it++) {
				
				floatArray[it] = Float.parseFloat(parameters.get("arrayElem" + it + "_" + name));
			}
			
			oDaiosMessage.setFloatArray(name, floatArray);
			return oDaiosMessage;
			
		} else if (type.equals("long")) {
			
			Long[] longArray = new Long[arrayLength];
			
			for (int it = 0; it < arrayLength; it++) {
				
				longArray[it] = Long.parseLong(parameters.get("arrayElem" + it + "_" + name));
			}
			
			oDaiosMessage.setLongArray(name, longArray);
			return oDaiosMessage;
			
		} else if (type.equals("boolean")) {
			
			Boolean[] boolArray = new Boolean[arrayLength];
			
			for (int it = 0; it < arrayLength; it++) {
				
				boolArray[it] = Boolean.parseBoolean(parameters.get("arrayElem" + it + "_" + name));
			}
			
			oDaiosMessage.setBooleanArray(name, boolArray);
			return oDaiosMessage;
			
		} else {
			
			// The default branch covers "string", "short" and any unknown type name; missing
			// element keys leave null slots in the array.
			String[] stringArray = new String[arrayLength];
			
			for (int it = 0; it < arrayLength; it++) {
				
				stringArray[it] = parameters.get("arrayElem" + it + "_" + name);
			}
			
			oDaiosMessage.setStringArray(name, stringArray);
			return oDaiosMessage;
			
		}
	}
	
	/**
	 * get the DaiosMessage based on the given WSDL type
	 * 
	 * @param wsdlType
	 * @param parameters
	 * @return
	 * @throws InvocationException
	 * @throws ArrayException
	 */
	@SuppressWarnings("unchecked")
	protected DaiosMessage getDaiosMessage(WSDLType wsdlType, HashMap<String, String> parameters) throws InvocationException, ArrayException {
		
		DaiosMessage daiosMessage = new DaiosMessage();
		
		try {
			// A simple top-level element is encoded as one value under its own name (the else
			// branch). A complex one has each member of its sequence encoded in order.
			if (!wsdlType.getType().isSimpleType()) {
				
				log.info("Type " + wsdlType.getType() + " is not simple.");
				
				List<IWSDLType> types = wsdlType.getSequence();
				
				for (int it = 0; it < types.size(); it++) {
					
					// Each sequence member is cast to WSDLComplexType, so a member of another
					// class ends the walk with ClassCastException.
					WSDLComplexType oWSDLComplexType = (WSDLComplexType) types.get(it);
					DaiosMessage aux = null;
					
					if (!oWSDLComplexType.getType().isSimpleType()) {
						
						// Recursion reuses the same flat map, so nested leaves are looked up by
						// their own local names. Two leaves with the same local name at different
						// depths therefore read the same value.
						aux = getDaiosMessage(oWSDLComplexType, parameters);
						daiosMessage.setComplex(oWSDLComplexType.getName().getLocalPart(), aux);
						
					} else {
						
						SchemaLocalElement scheLocalElement = null;
						
						// Array detection is based on the parent type's content model, not on the
						// child element, and applies only when that model is a single
						// SchemaLocalElement.
						if (wsdlType.getType().getContentModel() != null && wsdlType.getType().getContentModel() instanceof SchemaLocalElement) {
							
							scheLocalElement = (SchemaLocalElement) wsdlType.getType().getContentModel();
							
							if (FunctionUtils.isArray(scheLocalElement)) {
								
								// An array is written only when its length key is present;
								// otherwise the element is left out of the message without error.
								if (parameters.get("arrayLength_" + oWSDLComplexType.getName().getLocalPart()) != null) {
									
									log.info("Name: " + oWSDLComplexType.getName().getLocalPart() + " Type " + wsdlType.getType() + " is an array.");
									
									daiosMessage = setArrayTypeItems(daiosMessage, oWSDLComplexType.getTypeName().getLocalPart(), oWSDLComplexType.getName().getLocalPart(), parameters);
									
								}
								
							} else {
								
								if (FunctionUtils.isWSDLSimpleType(oWSDLComplexType.getTypeName().getLocalPart())) {
									
									// Absent parameters are skipped, so the element is omitted
									// rather than sent empty.
									if (parameters.get(oWSDLComplexType.getName().getLocalPart()) != null) {
										
										daiosMessage = setCorrectType(daiosMessage, oWSDLComplexType.getTypeName().getLocalPart(), oWSDLComplexType.getName().getLocalPart(), 
												parameters.get(oWSDLComplexType.getName().getLocalPart()));
										
									}
								} else {
									
									daiosMessage.setComplex(oWSDLComplexType.getName().getLocalPart(), aux);	
								}
							}
						} else {
							
							if (FunctionUtils.isWSDLSimpleType(oWSDLComplexType.getTypeName().getLocalPart())) {
								
								if (parameters.get(oWSDLComplexType.getName().getLocalPart()) != null) {
									
									daiosMessage = setCorrectType(daiosMessage, oWSDLComplexType.getTypeName().getLocalPart(), oWSDLComplexType.getName().getLocalPart(), 
											parameters.get(oWSDLComplexType.getName().getLocalPart()));
									
								} 
							} else {
								
								daiosMessage.setComplex(oWSDLComplexType.getName().getLocalPart(), aux);
							}
						}
					}
				}
				
			} else {
				
				log.info(wsdlType.getName().getLocalPart() + " " + wsdlType.getTypeName().getLocalPart());
				
				if (parameters.get(wsdlType.getName().getLocalPart()) != null) {
					
					daiosMessage = setCorrectType(daiosMessage, wsdlType.getTypeName().getLocalPart(), wsdlType.getName().getLocalPart(), parameters.get(wsdlType.getName().getLocalPart()));
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			
			// Index errors raised anywhere during the recursive walk are reported as a single
			// InvocationException about the argument count.
			throw new InvocationException(new Exception("Wrong number of input parameters to use."));
		}
		
		return daiosMessage;
	}
	
	/**
	 * Checking the types of WSDL
	 * 
	 * @param wsdl
	 * @param partType
	 * @param parameters
	 * @return
	 * @throws InvocationException
	 * @throws ArrayException
	 */
	protected DaiosMessage getWSDLTypes(WSDL wsdl, String partType, HashMap<String, String> parameters) throws InvocationException, ArrayException {
		
		WSDLTypeTree wsdlTypes = wsdl.getTypes();
		
		// partType must name a global element in the WSDL's schema; the returned type is cast to
		// WSDLType.
		WSDLType wsdlType = (WSDLType) wsdlTypes.getGlobalElement(partType);
		
		DaiosMessage oDaiosMessage = getDaiosMessage(wsdlType, parameters);
		
		
		// For non-array types, the count reported by FunctionUtils.getNumOfElements for the built
		// message must equal the number of supplied parameters. Example: three parameters, of
		// which only two match element names, give two elements and the call throws, so extra or
		// misspelled names are rejected.
		if (!FunctionUtils.isArray(wsdlType)) {
			
			if (FunctionUtils.getNumOfElements(oDaiosMessage) == parameters.size()) {
				
			} else {
				
				throw new InvocationException(new Exception("Wrong number of parameters to use."));
			}
		}
		
		log.info("Daios Message Structure " + oDaiosMessage.toString());
		
		return oDaiosMessage;
	}
	
	/**
	 * Getting the WSDL part processing
	 * 
	 * @param wsdl
	 * @param parts
	 * @param parameters
	 * @return
	 * @throws InvocationException 
	 * @throws ArrayException 
	 */
	protected DaiosMessage getWSDLPartsProcessing(WSDL wsdl, List<IWSDLPart> parts, HashMap<String, String> parameters) throws InvocationException, ArrayException {
		
		DaiosMessage oDaiosMessage = new DaiosMessage();
		
		int itArgs = 0;
		
		for (IWSDLPart part : parts) {
			
			log.info(" WSDLPartType is " + part.getPartName() + " for the partType " + part.getPartType());
			
			// Only simple-typed parts that have a value are encoded. A complex part, or a part
			// with no matching parameter, is only logged and does not appear in the message.
			if (FunctionUtils.isWSDLSimpleType(part.getPartType()) && parameters.get(part.getPartName()) != null) {
				
				log.info(part.getPartName() + " " + part.getPartType());
				
				oDaiosMessage = setCorrectType(oDaiosMessage, part.getPartType(), part.getPartName(), parameters.get(part.getPartName()));
				
				itArgs++;
				continue;
				
			} else {
				
				log.info("Type " + part.getPartType() + " is not simple.");
			}
		}
		
		log.info("Daios Message Structure " + oDaiosMessage.toString());
		
		return oDaiosMessage;
	}
	
	/**
	 * get the DaiosMessage result in HOCL
	 * @param oDaiosOutputMessage
	 * @return
	 */
	protected String getStringResultInHOCL(DaiosMessage oDaiosOutputMessage) {

		// Text is built in one pass and then tidied with string replacements. Example: fields
		// a="x" and b=5 produce "x", "5",  plus a space; the cleanup below turns this into x", "5.
		StringBuffer aux = new StringBuffer();
		
		Enumeration<String> conts = oDaiosOutputMessage.getNames();
		
		while (conts.hasMoreElements()) {
			
			String name = conts.nextElement();
			Object obj = oDaiosOutputMessage.get(name);
			
			if (obj instanceof DaiosMessage) {
				
				// A nested message's text is appended inline, with no quotes or separator added
				// here.
				aux.append(getStringResultInHOCL((DaiosMessage) obj));
				
				continue;
			}
			
			// Arrays are written as "ARRAY":<...>, each element quoted and followed by ", ". A
			// nested message inside an array is wrapped in <...> and followed by a bare ",".
			if (obj.getClass().isArray()) {
				
				ArrayIterator it = new ArrayIterator(obj);
				
				Object innerObject = null;
				aux.append("\"ARRAY\":<");
				while (it.hasNext()) {
					
					innerObject = it.next();
					if (innerObject instanceof DaiosMessage) {
						
						aux.append("<");
						aux.append(getStringResultInHOCL((DaiosMessage) innerObject));
						aux.append(">");
						aux.append(",");
						continue;
					}
					
					if (innerObject instanceof String) {
						
						// Only string values pass through removeWrongCharacters; other values are
						// written with their toString form.
						aux.append("\"" + FunctionUtils.removeWrongCharacters((String) innerObject) + "\"");
						
					} else {
						
						aux.append("\"" + innerObject + "\"");
					}
					aux.append(", ");
				}
				aux.append(">");
				aux.append(", ");
				
				continue;
			}
			
			if (obj instanceof String) {
				
				aux.append("\"" + FunctionUtils.removeWrongCharacters((String) obj) + "\"");
				
			} else {
				
				aux.append("\"" + obj + "\"");
			}
			aux.append(", ");
		}
		
		aux.append(" ");
		
		// The first replace drops the separator before a closing bracket, so <"1", "2", > becomes
		// <"1", "2">. The second replace removes the final ", " together with the trailing space.
		// The third replace handles the bare "," left after a nested array element. Last, the
		// first and last quote characters are removed.
		String result = aux.toString().replace(", >", ">");
		result = result.replace(",  ", "");
		result = result.replace(",>", ">");
		result = result.replaceFirst("\"", "");
		if (result.endsWith("\"")) {
			result = result.substring(0, result.length() - 1);
		}
		
		return result;
	}
	
	/**
	 * get the DaiosMessage result in HOCL
	 * @param oDaiosOutputMessage
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Solution getResultInHOCL(DaiosMessage oDaiosOutputMessage) {

		// Each field becomes its own molecule holding a two-item tuple of field name and value.
		// Arrays become an "ARRAY" tuple whose second item is a sub-solution.
		Enumeration<String> conts = oDaiosOutputMessage.getNames();
		/** Inititialize HOCL in order to use HOCL Solution, Tuple, HOCL External Object etc. */
		Hocli.init(new String[0]);
		/** Result in HOCL */
		Solution result = new Solution();
		/** Parsing DaiosMessage object */
		while (conts.hasMoreElements()) {
			
			String name = conts.nextElement();
			Object obj = oDaiosOutputMessage.get(name);
			
			if (obj instanceof DaiosMessage) {
				
				// A nested message's molecules are merged into the solution built so far, as the
				// text form flattens it inline.
				result.addMolecule(getResultInHOCL((DaiosMessage) obj).getContents());
				
				continue;
			}
			
			// Elements of an array are tagged with the array's own field name. For example, field
			// "ids" holding {1, 2} gives "ARRAY":<"ids":1, "ids":2>.
			if (obj.getClass().isArray()) {
				
				ArrayIterator it = new ArrayIterator(obj);
				
				Object innerObject = null;
				Tuple arrayTuple = new Tuple(2);
				arrayTuple.set(0, new ExternalObject("ARRAY"));
				Solution array = new Solution();
				
				while (it.hasNext()) {
					
					innerObject = it.next();
					Tuple aux = null;
					
					if (innerObject instanceof DaiosMessage) {
						
						// Each nested message element is placed in a molecule of its own before
						// being added. A nested message at top level, by contrast, has its
						// contents merged directly into the result.
						Solution arrayAux = new Solution();
						Molecule mol = new Molecule();
						mol.add(getResultInHOCL((DaiosMessage) innerObject));
						arrayAux.addMolecule(mol);
						array.addMolecule(arrayAux.getContents());
						
						continue;
					}
					
					if (innerObject instanceof String) {
						
						aux = new Tuple(2);
						aux.set(0, new ExternalObject(name));
						aux.set(1, new ExternalObject(FunctionUtils.removeWrongCharacters((String) innerObject)));
					
					} else {
						
						aux = new Tuple(2);
						aux.set(0, new ExternalObject(name));
						aux.set(1, new ExternalObject(innerObject));
					}
					
					Molecule mol = new Molecule();
					mol.add(aux);
					array.addMolecule(mol);
				}
				
				arrayTuple.set(1, array);
				
				Molecule mol = new Molecule();
				mol.add(arrayTuple);
				result.addMolecule(mol);
				continue;
			}
			
			// Scalar fields become one name/value tuple, with strings passed through
			// removeWrongCharacters.
			Tuple aux = new Tuple(2);
			
			if (obj instanceof String) {
				
				aux.set(0, new ExternalObject(name));
				aux.set(1, new ExternalObject(FunctionUtils.removeWrongCharacters((String) obj)));
				
			} else {
				
				aux.set(0, new ExternalObject(name));
				aux.set(1, new ExternalObject(obj));
			}
			Molecule mol = new Molecule();
			mol.add(aux);
			result.addMolecule(mol);
		}
		
		return result;
	}
}
