package at.ac.tuwien.infosys.dsg.daios.util;

import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedClassException;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.AtomicTypesMapper;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class Utility {

	/**
	 * Utility function to return document from an URL
	 * @param url
	 * @return
	 */
	public static String getDocumentFromURL(URL url) throws IOException{

		if(null == url){
			return null;
		}

		// The reader uses the platform default charset and is closed once read.
		BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
        String line = null;
        StringBuffer doc = new StringBuffer();

        // readLine drops line terminators, so the lines are joined with no separators.
        try {
            while ((line = reader.readLine()) != null)
            	doc.append(line);
        } finally {
            reader.close();
        }

        return doc.toString();
	}


	/**
	 * This method converts the values collected into an Array
	 * of supplied type
	 * @param values
	 * @param arrayType
	 * @return
	 */
	public static Object convert(List<String> values, String arrayType) throws UnsupportedClassException, IOException{

		// Looks up the element class by schema name; a prefix such as "xsd:" is ignored. An
		// unknown name gives null, and Array.newInstance then throws NullPointerException.
		Class arrayClass = AtomicTypesMapper.get(arrayType);
		//Get the array of the object
		Object array = java.lang.reflect.Array.newInstance(arrayClass, values.size());
		Object castedVal = null;
		int i = 0;
		// Each string is converted by the element class's mapper and stored at the same index,
		// keeping list order.
		for(String value:values){
			castedVal = AtomicTypesMapper.construct(value, arrayClass);
			java.lang.reflect.Array.set(array, i++, castedVal);
		}
		return array;
	}

	/**
	 * This method converts the ArrayList into an Object array
	 * @param list
	 * @return
	 */
	public static Object[] convert(List<Object> list){
		Object[] objects = new Object[list.size()];
		Iterator<Object> it = list.iterator();
		int i=0;
		while(it.hasNext()){
			objects[i++] = it.next();
		}
		return objects;
	}

	/**
	 * This method converts the ArrayList into a DaiosMessage array
	 * @param list
	 * @return
	 */
	public static DaiosMessage[] convertToMessageArray(List<DaiosMessage> list){
		DaiosMessage[] messages = new DaiosMessage[list.size()];
		Iterator<DaiosMessage> it = list.iterator();
		int i=0;
		while(it.hasNext()){
			messages[i++] = it.next();
		}
		return messages;
	}
	
	/**
	 * This method converts the ArrayList into an IWSDLType array
	 * @param types
	 * @return
	 */
	public static IWSDLType[] convertToTypeArray(List<IWSDLType> types){
		IWSDLType [] typearray = new IWSDLType[types.size()];
		int i=0;
		for(IWSDLType t:types){
				typearray[i++] = t;
		}
		return typearray;
	}

}
