package at.ac.tuwien.infosys.dsg.daios.wsdl;

import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedClassException;
import at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers.BooleanMapper;
import at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers.ByteArrayMapper;
import at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers.ByteMapper;
import at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers.DoubleMapper;
import at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers.FloatMapper;
import at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers.IntMapper;
import at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers.LongMapper;
import at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers.ShortMapper;
import at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers.StringMapper;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Static registry linking Java classes, XML schema type names and the mappers that turn values
 * into strings and back.
 */
public class AtomicTypesMapper
{
	// hashtable for mappings
	private static Hashtable<Class, String>  mappings = null;
	/**
	 * Reverse lookup; it must stay consistent with mappings, which addMapping and removeMapping
	 * keep in step.
	 */
	private static Hashtable<String, Class>  reverse = null;

	// mappers
	private static Hashtable<Class, IMapper> mappers = null;

	// static initializer
	static
	{
		// mappings to (and from) the xsd namespace
		mappings = new Hashtable<Class, String>();
		mappings.put(String.class,"string");
		mappings.put(String[].class,"string[]");
		mappings.put(Integer.class,"int");
		mappings.put(Integer[].class,"int[]");
		mappings.put(Short.class,"short");
		mappings.put(Short[].class,"short[]");
		mappings.put(Long.class,"long");
		mappings.put(Long[].class,"long[]");
		mappings.put(Boolean.class,"boolean");
		mappings.put(Boolean[].class,"boolean[]");
		mappings.put(Float.class,"float");
		mappings.put(Float[].class,"float[]");
		mappings.put(Double.class,"double");
		mappings.put(Double[].class,"double[]");
		// Byte[] has no array form; it maps to base64Binary as a single value.
		mappings.put(Byte[].class,"base64Binary");

		// reverse mappings
		reverse = new Hashtable<String, Class>();
		reverse.put("string", String.class);
		reverse.put("string[]", String[].class);
		reverse.put("int", Integer.class);
		reverse.put("int[]", Integer[].class);
		reverse.put("short", Short.class);
		reverse.put("short[]", Short[].class);
		reverse.put("long", Long.class);
		reverse.put("long[]", Long[].class);
		reverse.put("boolean", Boolean.class);
		reverse.put("boolean[]",Boolean[].class);
		reverse.put("float",Float.class);
		reverse.put("float[]",Float[].class);
		reverse.put("double",Double.class);
		reverse.put("double[]",Double[].class);
		reverse.put("base64Binary",Byte[].class); // b64 byte to byte array

		// mappers
		mappers = new Hashtable<Class, IMapper>();
		mappers.put(String.class, new StringMapper());
		mappers.put(Integer.class, new IntMapper());
		mappers.put(Short.class, new ShortMapper());
		mappers.put(Long.class, new LongMapper());
		// Byte has a mapper but no schema name in mappings or reverse.
		mappers.put(Byte.class, new ByteMapper());
		mappers.put(Boolean.class, new BooleanMapper());
		mappers.put(Float.class, new FloatMapper());
		mappers.put(Double.class, new DoubleMapper());
		mappers.put(Byte[].class, new ByteArrayMapper());
	}

	// don't need any constructors, all static members
	public static void addMapping(Class theClass, String xsdName, IMapper mapper)
	{
		// Overwrites any existing entry for the same class or name. An old name left behind still
		// points back to the class in reverse.
		mappings.put(theClass, xsdName);
		reverse.put(xsdName, theClass);
		mappers.put(theClass, mapper);
	}

	public static void removeMapping(Class theClass)
	{
		String xsdName = mappings.get(theClass);
		// A class with a mapper but no schema name, such as Byte, is left untouched.
		if (xsdName == null) return; // don't have to remove - not there
		mappings.remove(theClass);
		reverse.remove(xsdName);
		mappers.remove(theClass);
	}

	// functions for getting mappings
	public static String get(Class c)
	{
		return mappings.get(c);
	}

	public static Class get(String name)
	{
		// check if it exists with a full namespaces, e.g. xsd:string
		name = name.replaceFirst(".*:", "");
		return reverse.get(name);
	}

	public static Class getArray(String name) {
		// check if it exists with a full namespaces, e.g. xsd:integer[]
		name = name.replaceFirst(".*:", "");
		// Looks up the array form, e.g. "xsd:int" resolves to Integer[].class.
		return reverse.get(name+"[]");
	}

	/**
	 * Returns the XML schema type given the java class of the elements of simple type array of type 'c'
	 * @param c
	 * @return
	 */
	public static String getArray(Class c){
		// get the schema type
		String xsdName = get(c);
		// remove the suffix '[]'
		if(xsdName.endsWith("[]")){
			// Strips the two-character suffix, e.g. "int[]" becomes "int". An unregistered class
			// throws NullPointerException on endsWith.
			return xsdName.substring(0, xsdName.length()-2);
		}
		else{
			return xsdName;
		}

	}

	/**
	 * Gets the default value of a class in an IMapper
	 *
	 * @param c
	 * @return
	 */
	public static Object getDefault(Class c)
	{
		// Throws NullPointerException for a class with no registered mapper.
		return mappers.get(c).getDefault();
	}

	public static Object getArrayDefault(Class c)
	{
		return mappers.get(c).getArrayDefault();
	}

	/**
	 * Returns true if the Axis Arraylike simple type is known
	 * @param mapping
	 * @return
	 */

	public static boolean contains(String mapping)
	{
	    // Exact key match only; unlike get(String), a namespace prefix is not stripped.
	    if(reverse.get(mapping)!=null){
	        return true;
	    }
	    return false;
	}

	public static Object construct(String stringVal, Class targetClass) throws UnsupportedClassException,
	IOException
	{
		// A null target class leaves the raw string unconverted.
		if(targetClass == null) return stringVal;
		return mappers.get(targetClass).convertToJava(stringVal);
	}

	public static String encodeForWire(Object value)
	{
		// The lookup uses the runtime class exactly, so subclasses and primitive arrays find no
		// mapper.
		return mappers.get(value.getClass()).convertToString(value);
	}

	/**
	 * gets the default Class
	 * @return Class
	 */
	public static Class getDefaultClass(){
		return String.class;
	}
	/**
	 * gets the Array default Class
	 * @return Class
	 */
	public static Class getDefaultArrayClass(){
		return String[].class;
	}

	public static boolean isSimpleType(String type) {
		if( get(type) != null){
			return true;
		}
		return false;
	}

	public static boolean isAxisArrayType(String type) {
		// Matches Axis array type names, e.g. "ArrayOf_xsd_int".
		return type.matches(".*ArrayOf_\\w*_.*");
	}

	public static String getSimpleAxisArrayType(String partType) {
		// Strips the first "ArrayOf_..._" marker, e.g. "ArrayOf_xsd_int" becomes "xsd:int" only if
		// the ':' is already present, otherwise the leftover name.
		return partType.replaceFirst("ArrayOf_\\w*_", "");
	}
}
