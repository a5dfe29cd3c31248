/*
 * Static helpers for invoking services through Daios. They map argument names to values, count the
 * leaf values in a possibly nested DaiosMessage, tell simple types from other class names, choose
 * SOAP or REST from a WSDL document, and detect repeated (array) elements in XMLBeans schema
 * structures. The methods keep no shared state; getNumOfElements relies on isWSDLSimpleType, and
 * the IWSDLType form of isArray recurses into itself.
 */
package fr.inria.hocl.workflow.chServInvocation.utils;

import at.ac.tuwien.infosys.dsg.daios.framework.WebProtocol;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.util.Utility;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLUtil;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.apache.xmlbeans.SchemaLocalElement;
import org.apache.xmlbeans.SchemaParticle;

public class FunctionUtils {
	
	/**
	 * Pairs names with values by position. inputArgs must be at least as long as inputNameArgs,
	 * otherwise an ArrayIndexOutOfBoundsException is thrown; extra args are ignored and a
	 * duplicate name keeps its last value. For example, names {"a","b"} with args {"1","2"} give
	 * {a=1, b=2}.
	 */
	public static HashMap<String, String> getParameters(String[] inputArgs, String[] inputNameArgs) {
		
		HashMap<String, String> parameters = new HashMap<>();
		for (int it = 0; it < inputNameArgs.length; it++) {
			parameters.put(inputNameArgs[it], inputArgs[it]);
		}
		return parameters;
	}
	
	/**
	 * Counts leaf values recursively: an array adds its field count without looking inside it, a
	 * nested non-simple value adds its own count, and a simple value or Calendar adds one.
	 */
	public static int getNumOfElements (DaiosMessage oDaiosMessage)
	{   
   		Enumeration<String> names = oDaiosMessage.getNames();
   		int numOfElements = 0;
   		
   		while (names.hasMoreElements())
   		{   		   
   		    String name = names.nextElement();
   			
   		    if (oDaiosMessage.isArray(name)) {
   		    	int numElemArray = ((DaiosMessage)oDaiosMessage.get(name)).getNrOfFields();
   		    	numOfElements += numElemArray;
   		    }
   			else if(!(oDaiosMessage.get(name) instanceof Calendar) && !FunctionUtils.isWSDLSimpleType(oDaiosMessage.get(name).getClass().getName())) {
   				numOfElements += FunctionUtils.getNumOfElements((DaiosMessage)oDaiosMessage.get(name));
            } else {
            	numOfElements ++;
            }    
   		    
         }
   		
   		return numOfElements;
		
	}
		
	public static boolean parameterIsNull(String name, HashMap<String, String> parameters) {
		// This is a substring test, so a value such as "nullable" also counts as null; a missing
		// name gives false.
		if (parameters.get(name) != null && parameters.get(name).contains("null")) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Accepts both fully qualified wrapper class names and lower-case type names.
	 */
	public static boolean isWSDLSimpleType(String classResult) {
		if (classResult.equals(Boolean.class.getName()) ||
	        	classResult.equals("boolean")    	       ||
	        	classResult.equals(Double.class.getName()) ||
	        	classResult.equals("double")			   ||
	        	classResult.equals(String.class.getName()) ||
	        	classResult.equals("string") 			   ||
	        	classResult.equals(Float.class.getName())  ||
				classResult.equals("float")				   ||
	        	classResult.equals(Short.class.getName())  ||
				classResult.equals("short")				   ||    	    
	        	classResult.equals(Integer.class.getName())||
				classResult.equals("int")				   ||
				classResult.equals(Long.class.getName())   ||
				classResult.equals("long")				   ||
				classResult.equals(Calendar.class.getName())||
				classResult.equals("calendar")) {
			return true;
		} else {
			return false;
		}
		
	}
	
	public static WebProtocol getWebProtocol(URL url) throws XMLStreamException, IOException {
		String document = null;
		String style = null;
		// With no URL there is no document to inspect, so REST is assumed.
		if (url == null) {
			style = "REST";
		} else {
			document = Utility.getDocumentFromURL(url);
			style = WSDLUtil.guessInvocationStyle(document);
		}  
	    if (style.equals("SOAP") ) {
	      return WebProtocol.SOAP_UNDEFINED;
	    } else {
	      return WebProtocol.REST;
	    }
		
	}
	
	

	
	/**
	 * A null maxOccurs is taken as unbounded; any other value except one, such as 0 or 5, also
	 * counts as an array.
	 */
	public static boolean isArray(SchemaLocalElement element) {
		return element.getMaxOccurs() == null || !element.getMaxOccurs().equals(BigInteger.ONE);
	}
	
	
	
    public static boolean isArray(SchemaParticle schemaParticle) {
    	// Only the direct children are checked, not the particle's own maxOccurs; the first
    	// repeated child returns true.
    	if (schemaParticle.countOfParticleChild() > 0) {
    		SchemaParticle[] particles = schemaParticle.getParticleChildren();
    		for (SchemaParticle particle : particles) {
				schemaParticle = particle;
				boolean isArray = (schemaParticle.getMaxOccurs() == null || !schemaParticle.getMaxOccurs().equals(BigInteger.ONE));
				if (isArray) {
					return isArray;
				}
    		} 	
    	} else {
    		return false;
    	}
		return false;
	}
    
    public static boolean isArray(IWSDLType wsdlType) {
    		SchemaLocalElement element = null;
    		// A null type, a null content model or an empty sequence gives false; otherwise local
    		// elements are checked by maxOccurs and any other content is searched recursively.
    		if((wsdlType.getType() != null && wsdlType.getType().getContentModel() != null)  && wsdlType.getSequence().size() > 0) {
    			List<IWSDLType> types = wsdlType.getSequence();
    			for (IWSDLType type : types) {
    				if (type.getType().getContentModel() instanceof SchemaLocalElement) {
    					element = (SchemaLocalElement)type.getType().getContentModel();
    					boolean isArray = element.getMaxOccurs() == null || !element.getMaxOccurs().equals(BigInteger.ONE);
    					if (isArray) {
    						return isArray;
    					}
    				} else {
    					boolean isArray = isArray(type);
    					if (isArray) {
    						return isArray;
    					}
    				}
				}
    		}
    	return false;
    } 
	
    public static String removeWrongCharacters(String result) {
    	// For example, {"a":1} becomes {'a':1}.
    	return result.replaceAll("\"", "'");
    }

}
