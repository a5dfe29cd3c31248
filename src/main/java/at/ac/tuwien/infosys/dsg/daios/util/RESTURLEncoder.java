/*
 * Builds an HTTP GET URL by appending form-encoded query parameters to a base URL, taken either
 * from a DaiosMessage or from the child elements of an Axiom OMElement. Both encodeToURL overloads
 * choose the first separator, walk the parts, reject any part that is not simple, and pass each
 * name and value to append. append sends arrays to appendArray, which repeats the name once per
 * element, and everything else to appendSingle. appendSingle turns the value into wire text with
 * AtomicTypesMapper.encodeForWire and URL-encodes both name and value through EncodingHelper.
 */
package at.ac.tuwien.infosys.dsg.daios.util;

import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedMessageTypeException;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.AtomicTypesMapper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

import org.apache.axiom.om.OMElement;
import org.apache.commons.collections.iterators.ArrayIterator;

public class RESTURLEncoder {

	/**
	 * This function creates the REST's 'URL encoded' message form along
	 * with the url and message
	 * @param url
	 * @param args
	 * @return
	 * @throws UnsupportedMessageTypeException
	 */
	public static URL encodeToURL(URL url, DaiosMessage args) throws UnsupportedMessageTypeException{

		URL newUrl = null;
		StringBuffer buffer = new StringBuffer(url.toExternalForm());
		if(url.toExternalForm().contains("?")){
			buffer.append("&");
		} else{
			buffer.append("?");
		}
		Enumeration<String> names = args.getNames();

		String name = null;
		while(names.hasMoreElements()){
			name = names.nextElement();
			// The first complex part throws, so no URL is produced for a message that is only
			// partly encodable.
			if(!args.isSimple(name)){
				throw new UnsupportedMessageTypeException("HTTP GET supports only simple message types.");
			}
			RESTURLEncoder.append(name, args.get(name), buffer, args.isArray(name));
			// "&" goes only between parts, never after the last one.
			if(names.hasMoreElements()){
				buffer.append("&");
			}
		}
		// If the built string is not a valid URL, the stack trace is printed and null is returned.
		try {
			newUrl = new URL(buffer.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return newUrl;
	}

	/**
	 * This function creates the REST's 'URL encoded' message form along
	 * with the url and message
	 * @param url
	 * @param message
	 * @return
	 * @throws UnsupportedMessageTypeException
	 */
	public static URL encodeToURL(URL url, OMElement message) throws UnsupportedMessageTypeException{

		URL newUrl = null;
		StringBuffer buffer = new StringBuffer(url.toExternalForm());
		if(url.toExternalForm().contains("?")){
			buffer.append("&");
		} else{
			buffer.append("?");
		}
		OMElement child = null;
		Iterator it = message.getChildElements();
		while(it.hasNext()){
			child = (OMElement)it.next();
			// Any child that has its own child elements counts as complex. Text-only children are
			// encoded by local name, which drops any namespace prefix, and are always treated as
			// single values.
			if(child.getChildElements().hasNext()){
				throw new UnsupportedMessageTypeException("HTTP GET supports only simple message types.");
			}
			RESTURLEncoder.append(child.getLocalName(), child.getText(), buffer, false);
			if(it.hasNext()){
				buffer.append("&");
			}
		}
		try {
			newUrl = new URL(buffer.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return newUrl;
	}

    private static void append(String name, Object value, StringBuffer buffer, boolean isArray) {
    	if(isArray){
    		appendArray(name, value, buffer);
    	} else{
    		appendSingle(name, value, buffer);
    	}

    }

    private static void appendSingle(String name, Object value, StringBuffer buffer) {
        buffer.append(EncodingHelper.getInstance().urlEncode(name));
        buffer.append("=");

        // encodeForWire picks its mapper by the value's runtime class, so the value must be of a
        // registered type.
        buffer.append(EncodingHelper.getInstance().urlEncode(AtomicTypesMapper.encodeForWire(value)));
    }

    private static void appendArray(String name, Object value, StringBuffer buffer) {
    	// ArrayIterator walks arrays of any component type. For example, name "ids" with {1,2}
    	// appends "ids=1&ids=2". An empty array appends nothing.
    	Iterator it = new ArrayIterator(value);
        while(it.hasNext()){
        	RESTURLEncoder.appendSingle(name, it.next(), buffer);
        	if(it.hasNext()){
        		buffer.append("&");
        	}
        }

    }
}
