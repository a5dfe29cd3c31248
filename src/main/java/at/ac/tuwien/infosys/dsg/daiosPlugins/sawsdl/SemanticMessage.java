package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl;

import at.ac.tuwien.infosys.dsg.daios.exceptions.ArrayException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.TypeErrorException;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.iterators.ArrayIterator;

/**
 * A DaiosMessage whose fields can be associated with concepts (model references).
 *
 */
public class SemanticMessage extends DaiosMessage
{
	// associations of names of fields or elements in the message
	// to model references (concepts)
	private Hashtable<String, String> annotations;
	/**
	 * Inverse of annotations, mapping concept to field name. Every concept-taking setter updates
	 * both tables, so a concept names at most one field. Reusing a concept for another field moves
	 * its reverse entry, while the earlier field keeps its forward entry. Giving a field a new
	 * concept drops the reverse entry of its old one.
	 */
	private Hashtable<String, String> reverseAnnotations;

	/**
	 * Create a new empty SemanticMessage
	 */
	public SemanticMessage()
	{
		super();

		annotations = new Hashtable<String, String>();
		reverseAnnotations = new Hashtable<String, String>();
	}
	
	/**
	 * Copy constructor - create a new semantic message based on an existing one
	 * @param message the existing message to be copied
	 */
	public SemanticMessage(DaiosMessage message)
	{
		// simply copy all of the fields
		super(message);
		
		// copy annotations if applicable
		if (message instanceof SemanticMessage)
		{
			// The tables are shared with the source message, not copied, so a concept added or
			// removed through either message is seen by both.
			annotations = ((SemanticMessage)message).annotations;
			reverseAnnotations = ((SemanticMessage)message).reverseAnnotations;
		}
		else
		{
			// convert nested complex fields and complex arrays to SemanticMessages
			
			try
			{
				// Walks the fields copied by super(message) and wraps every nested message. The
				// casts to SemanticMessage and SemanticMessage[] in calculateDistance and toString
				// depend on this.
				Enumeration<String> names = getNames();				
				String name = null;
				while (names.hasMoreElements())
				{
					name=names.nextElement();
					
					// A field that is neither simple nor an array holds a single nested message.
					// One that already is a SemanticMessage is kept as it is. The constructor call
					// below converts the nested message's own fields recursively.
					if(isSimple(name)==false && isArray(name)==false &&  getComplex(name) instanceof SemanticMessage ==false)
					{
						SemanticMessage newM  = new SemanticMessage(getComplex(name));
						setComplex(name,newM);
					}
					else
					{
						// Complex arrays are checked by their runtime array type, so an array
						// already created as SemanticMessage[] is left untouched.
						if (isSimple(name) == false && isArray(name) == true && getComplexArray(name) instanceof SemanticMessage[] ==false)
						{
							DaiosMessage[] oldMs = getComplexArray(name);
							// Same length as the source, so an empty array becomes an empty
							// SemanticMessage[].
							SemanticMessage[] newMs = new SemanticMessage[oldMs.length];
							
							int i = 0;
							for (DaiosMessage oldM:oldMs)
							{
								newMs[i++] = new SemanticMessage(oldM);
							}
							
							setComplexArray(name, newMs);
						}
					}	
				}
			}
			catch(Exception e)
			{
				// Any failure stops the walk. Fields not yet reached keep their plain DaiosMessage
				// values, and the message still gets empty annotation tables below.
				e.printStackTrace();
			}

			
			// A message converted from a plain DaiosMessage carries no concepts at all.
			annotations = new Hashtable<String, String>();
			reverseAnnotations = new Hashtable<String, String>();
		}
	}
	
	/**
	 * Get all concepts (model references) of the fields or elements of the exchange message.
	 * @return an enumeration of all model references in the exchange message.
	 */
	public Enumeration<String> getConcepts()
	{
		// These are the keys of the reverse table, so each concept appears once even if it was
		// assigned to several fields.
		return reverseAnnotations.keys();
	}
	
	/**
	 * Get the concept (model reference) of a specific filed or element
	 * of the exchange message.
	 * @param key the name of the element or field
	 * @return String the model reference.
	 */
	public String getConcept(String key)
	{
		// Null when the field has no concept.
		return annotations.get(key);
	}

	/**
	 * set method for all primitive types.
	 * The only restriction is that this method does not work for fields
	 * stored in an Array.
	 * @param key the name of the field or element in the message
	 * @param value the value to be set
	 * @param c the class of the value
	 * @param concept the concept to be associated with this value
	 */
	public void set(String key, Object value, Class c, String concept) throws TypeErrorException, ArrayException
	{
		set(key, value, c);
		// The value is stored first, so a failing set leaves the concepts unchanged. Hashtable
		// rejects null keys and values, so a null concept throws NullPointerException here after
		// the value has already been stored. The same order holds in every concept-taking setter
		// below.
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * set method for non-primitive types-
	 * The only restriction is that this method does not work for fields
	 * stored in an Array.
	 * @param key the name of the field or element in the message
	 * @param value the value to be set
	 * @param concept the concept to be associated with this value
	 */
	public void set(String key, Object value, String concept) throws ArrayException
	{
		set(key, value);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as get(key) but uses the concept (model reference) associated with this field
	 * to retrieve it.
	 * @param concept the concept (model reference) to be used for retrieval
	 * @return Object the field/element associated with <code>concept</code> (null if not available)
	 */
	public Object getByConcept(String concept)
	{
		// A null concept throws NullPointerException from the Hashtable. An unknown concept passes
		// a null field name on to get.
		String name = reverseAnnotations.get(concept);
		return get(name);
	}
	
	/**
	 * Same as setInt(key, val) but associates a concept (model reference)
	 * with the field as well.
	 * @param key the name of the field to be set
	 * @param val the value to be set
	 * @param concept model reference to be associated with this field/element
	 */
	public void setInt(String key, int val, String concept)
	{
		setInt(key, Integer.valueOf(val));
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getIntByKey(key) but uses the concept to identify the field.
	 * @param concept the concept to be used for identification.
	 * @return Integer the value of the field/element associated with the concept
	 * @throws TypeErrorException
	 */
	public Integer getIntByConcept(String concept) throws TypeErrorException
	{
		// An unknown concept yields null instead of an exception; only a value of another class
		// throws TypeErrorException. Every typed ...ByConcept getter below follows this pattern.
		if (!reverseAnnotations.containsKey(concept))
			return null;
		
		String key = reverseAnnotations.get(concept);
		// Exact class comparison rather than instanceof, so the stored value's class must be
		// Integer itself.
		if (!Integer.class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, Integer.class, get(key).getClass()));
		}
		else
		{
			return (Integer) get(key);
		}		
	}
	
	/**
	 * Same as setInt(key, val, concept) but for arrays.
	 * @param key the name of the field or element to be set
	 * @param val the value of the field to be set
	 * @param concept the concept (model reference) to be associated with this value
	 */
	public void setIntArray(String key, Integer[] val, String concept)
	{
		setIntArray(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getIntByConcept(concept) but for arrays.
	 * @param concept the concept of the field to be retrieved
	 * @return Integer[] the value of the field identified by the concept
	 * @throws TypeErrorException
	 */
	public Integer[] getIntArrayByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
		
		String key = reverseAnnotations.get(concept);
		if(!Integer[].class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, Integer[].class, get(key).getClass()));
		}
		else
		{
			return (Integer[]) get(key);
		}
	}
	
	/**
	 * Same as setShort(key, val) but associates a model reference (concept) with the field
	 * @param key the name of the field/element
	 * @param val the field value
	 * @param concept the model reference to be associated with the field/element
	 */
	public void setShort(String key, Short val, String concept)
	{
		setShort(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getShortByKey(key) but uses the model reference (concept)
	 * to identify the field.
	 * @param concept the model reference assiciated with the field/element
	 * @return Short the value of the field/element
	 * @throws TypeErrorException
	 */
	public Short getShortByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
		
		String key = reverseAnnotations.get(concept);
		if(!Short.class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, Short.class, get(key).getClass()));
		}
		else
		{
			return (Short) get(key);
		}
	}
	
	/**
	 * Same as setShort(key, val, concept) but for arrays
	 * @param key the name of the field/element
	 * @param val the value of the field to be set
	 * @param concept model reference to be associated with the field
	 */
	public void setShortArray(String key, Short[] val, String concept)
	{
		setShortArray(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getShortByConcept(concept) but for arrays
	 * @param concept the model reference of the field
	 * @return Short[] the value of the field with the model reference <code>concept</code>
	 * @throws TypeErrorException
	 */
	public Short[] getShortArrayByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
		
		String key = reverseAnnotations.get(concept);
		if(!Short[].class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, Short[].class, get(key).getClass()));
		}
		else
		{
			return (Short[]) get(key);
		}
	}
	
	/**
	 * Same as setLong(key, val) but associates a model reference with the field
	 * @param key the name of the field/element to be set
	 * @param val the value of the field to be set
	 * @param concept the model reference to be associated with the field
	 */
	public void setLong(String key, Long val, String concept)
	{
		setLong(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getLongByKey(key) but uses model reference to identify the field/element.
	 * @param concept the model reference assiciated with the field/element
	 * @return Long the value of the field/element
	 * @throws TypeErrorException
	 */
	public Long getLongByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
			
		String key = reverseAnnotations.get(concept);
		if(!Long.class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, Long.class, get(key).getClass()));
		}
		else
		{
			return (Long) get(key);
		}
	}
	
	/**
	 * Same as setLong(key, val, concept) but for arrays
	 * @param key the name of the field/element
	 * @param val the value of the field to be set
	 * @param concept model reference to be associated with the field
	 */
	public void setLongArray(String key, Long[] val, String concept)
	{
		setLongArray(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getLongByConcept(concept) but for arrays
	 * @param concept the model reference of the field
	 * @return Long[] the value of the field with the model reference <code>concept</code>
	 * @throws TypeErrorException
	 */
	public Long[] getLongArrayByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
			
		String key = reverseAnnotations.get(concept);
		if(!Long[].class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, Long[].class, get(key).getClass()));
		}
		else
		{
			return (Long[]) get(key);
		}
	}
	
	/**
	 * Same as setFloat(key, val) but associates a model reference with the field
	 * @param key the name of the field/element to be set
	 * @param val the value of the field to be set
	 * @param concept the model reference to be associated with the field
	 */
	public void setFloat(String key, Float val, String concept)
	{
		setFloat(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getFloatByKey(key) but uses model reference to identify the field/element.
	 * @param concept the model reference assiciated with the field/element
	 * @return Float the value of the field/element
	 * @throws TypeErrorException
	 */
	public Float getFloatByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
			
		String key = reverseAnnotations.get(concept);
		if(!Float.class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, Float.class, get(key).getClass()));
		}
		else
		{
			return (Float) get(key);
		}
	}
	
	/**
	 * Same as setFloat(key, val, concept) but for arrays
	 * @param key the name of the field/element
	 * @param val the value of the field to be set
	 * @param concept model reference to be associated with the field
	 */
	public void setFloatArray(String key, Float[] val, String concept)
	{
		setFloatArray(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getFloatByConcept(concept) but for arrays
	 * @param concept the model reference of the field
	 * @return Float[] the value of the field with the model reference <code>concept</code>
	 * @throws TypeErrorException
	 */
	public Float[] getFloatArrayByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
			
		String key = reverseAnnotations.get(concept);
		if(!Float[].class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, Float[].class, get(key).getClass()));
		}
		else
		{
			return (Float[]) get(key);
		}
	}
	
	/**
	 * Same as setDouble(key, val) but associates a model reference with the field
	 * @param key the name of the field/element to be set
	 * @param val the value of the field to be set
	 * @param concept the model reference to be associated with the field
	 */
	public void setDouble(String key, Double val, String concept)
	{
		setDouble(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getDoubleByKey(key) but uses model reference to identify the field/element.
	 * @param concept the model reference assiciated with the field/element
	 * @return Double the value of the field/element
	 * @throws TypeErrorException
	 */
	public Double getDoubleByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
			
		String key = reverseAnnotations.get(concept);
		if(!Double.class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, Double.class, get(key).getClass()));
		}
		else
		{
			return (Double) get(key);
		}
	}
	
	/**
	 * Same as setDouble(key, val, concept) but for arrays
	 * @param key the name of the field/element
	 * @param val the value of the field to be set
	 * @param concept model reference to be associated with the field
	 */
	public void setDoubleArray(String key, Double[] val, String concept)
	{
		setDoubleArray(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getDoubleByConcept(concept) but for arrays
	 * @param concept the model reference of the field
	 * @return Double[] the value of the field with the model reference <code>concept</code>
	 * @throws TypeErrorException
	 */
	public Double[] getDoubleArrayByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
			
		String key = reverseAnnotations.get(concept);
		if(!Double[].class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, Double[].class, get(key).getClass()));
		}
		else
		{
			return (Double[]) get(key);
		}
	}
	
	/**
	 * Same as setByteArray(key, val) but associates a model reference with the field
	 * @param key the name of the field/element
	 * @param val the value of the field to be set
	 * @param concept model reference to be associated with the field
	 */
	public void setByteArray(String key, Byte[] val, String concept)
	{
		setByteArray(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getByteArray(key) but uses model reference to identify the field/element.
	 * @param concept the model reference of the field
	 * @return Byte[] the value of the field with the model reference <code>concept</code>
	 * @throws TypeErrorException
	 */
	public Byte[] getByteArrayByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
			
		String key = reverseAnnotations.get(concept);
		if(!Byte[].class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, Byte[].class, get(key).getClass()));
		}
		else
		{
			return (Byte[]) get(key);
		}
	}

	
	/**
	 * Same as setString(key, val) but associates a model reference with the field
	 * @param key the name of the field/element to be set
	 * @param val the value of the field to be set
	 * @param concept the model reference to be associated with the field
	 */
	public void setString(String key, String val, String concept)
	{
		setString(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getStringByKey(key) but uses model reference to identify the field/element.
	 * @param concept the model reference assiciated with the field/element
	 * @return String the value of the field/element
	 * @throws TypeErrorException
	 */
	public String getStringByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
			
		String key = reverseAnnotations.get(concept);
		if(!String.class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, String.class, get(key).getClass()));
		}
		else
		{
			return (String) get(key);
		}
	}
	
	/**
	 * Same as setString(key, val, concept) but for arrays
	 * @param key the name of the field/element
	 * @param val the value of the field to be set
	 * @param concept model reference to be associated with the field
	 */
	public void setStringArray(String key, String[] val, String concept)
	{
		setStringArray(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getStringByConcept(concept) but for arrays
	 * @param concept the model reference of the field
	 * @return String[] the value of the field with the model reference <code>concept</code>
	 * @throws TypeErrorException
	 */
	public String[] getStringArrayByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
			
		String key = reverseAnnotations.get(concept);
		if(!String[].class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, String[].class, get(key).getClass()));
		}
		else
		{
			return (String[]) get(key);
		}
	}
	
	/**
	 * Same as setBoolean(key, val) but associates a model reference with the field
	 * @param key the name of the field/element to be set
	 * @param val the value of the field to be set
	 * @param concept the model reference to be associated with the field
	 */
	public void setBoolean(String key, Boolean val, String concept)
	{
		setBoolean(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getBooleanByKey(key) but uses model reference to identify the field/element.
	 * @param concept the model reference assiciated with the field/element
	 * @return Boolean the value of the field/element
	 * @throws TypeErrorException
	 */
	public Boolean getBooleanByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
			
		String key = reverseAnnotations.get(concept);
		if(!Boolean.class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, Boolean.class, get(key).getClass()));
		}
		else
		{
			return (Boolean) get(key);
		}
	}
	
	/**
	 * Same as setBoolean(key, val, concept) but for arrays
	 * @param key the name of the field/element
	 * @param val the value of the field to be set
	 * @param concept model reference to be associated with the field
	 */
	public void setBooleanArray(String key, Boolean[] val, String concept)
	{
		setBooleanArray(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}
	
	/**
	 * Same as getBooleanByConcept(concept) but for arrays
	 * @param concept the model reference of the field
	 * @return Boolean[] the value of the field with the model reference <code>concept</code>
	 * @throws TypeErrorException
	 */
	public Boolean[] getBooleanArrayByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
			
		String key = reverseAnnotations.get(concept);
		if(!Boolean[].class.equals(get(key).getClass()))
		{
			throw(new TypeErrorException(key, Boolean[].class, get(key).getClass()));
		}
		else
		{
			return (Boolean[]) get(key);
		}
	}
	
	/**
	 * Same as setComplex(key, val) but associates a model reference with the field
	 * @param key the name of the field/element to be set
	 * @param val the value of the field to be set
	 * @param concept the model reference to be associated with the field
	 */
	public void setComplex(String key, DaiosMessage val, String concept)
	{
		setComplex(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
	}


	/**
	 * Same as getComplexByKey(key) but uses model reference to identify the field/element.
	 * @param concept the model reference assiciated with the field/element
	 * @return DaiosMessage the value of the field/element
	 * @throws TypeErrorException
	 */
	public DaiosMessage getComplexByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
			
		String key = reverseAnnotations.get(concept);
		if(!(get(key) instanceof DaiosMessage))
		{
			throw(new TypeErrorException(key, DaiosMessage.class, get(key).getClass()));
		}
		else
		{
			return (DaiosMessage) get(key);
		}
	}
	
	/**
	 * Same as setComplex(key, val, concept) but for arrays
	 * @param key the name of the field/element
	 * @param val the value of the field to be set
	 * @param concept model reference to be associated with the field
	 */
	public void setComplexArray(String key, DaiosMessage[] val, String concept) throws ArrayException 
	{
		setComplexArray(key, val);
		reverseAnnotations.remove(annotations.getOrDefault(key, concept), key);
		annotations.put(key, concept);
		reverseAnnotations.put(concept, key);
		
	}

	/**
	 * Same as getComplexByConcept(concept) but for arrays
	 * @param concept the model reference of the field
	 * @return DaiosMessage[] the value of the field with the model reference <code>concept</code>
	 * @throws TypeErrorException
	 */
	public DaiosMessage[] getComplexArrayByConcept(String concept) throws TypeErrorException
	{
		if (!reverseAnnotations.containsKey(concept))
			return null;
			
		String key = reverseAnnotations.get(concept);
		if(!(get(key) instanceof DaiosMessage[]))
		{
			throw(new TypeErrorException(key, DaiosMessage[].class, get(key).getClass()));
		}
		else
		{
			return (DaiosMessage[]) get(key);
		}
	}
	
	/**
	 * Remove a specific association in this message by deleting both the value
	 * associated with the model reference as well as the model reference itself.
	 * @param concept the concept to delete
	 * @return boolean whether the concept was found in the message (not checking for success of removal of value)
	 */
	public boolean Remove(String concept)
	{
		// Capitalised to differ from the inherited remove(key), which drops only the value. This
		// method removes the value and both table entries. An unknown concept changes nothing and
		// returns false.
		if (!reverseAnnotations.containsKey(concept))
			return false;
		
		String key = reverseAnnotations.get(concept);
		
		// remove value
		remove(key);
		
		// remove concept
		annotations.remove(key);
		reverseAnnotations.remove(concept);
		
		return true;
	}
	
	/**
	 * Checks whether two SemanticMessags are equal according to their
	 * model references.
	 * So no other types of equivalence are taken into account.
	 * 
	 * @param otherMsg The other SemanticMessage to be checked.s
	 * @return true if the two messages are semantically equivalent
	 */
	public boolean semanticallyEqual(SemanticMessage otherMsg)
	{
		
		// Equal means a distance of 0. Every field of this message matched by concept, or by name
		// and class, and the other message has no unmatched fields.
		if(semanticDistance(otherMsg)==0)
			return true;
		else
			return false;
	

	}
	
	/**
	 * Same as semanticallyEqual(otherMsg) - determines the semantic distance between
	 * two messages as an indicator for similarity.
	 * 
	 * @param otherMsg the other message to be checked
	 * @return the distance between the two messages. A distance of 0 means the messages have
	 * the same fields with matching concepts or matching types
	 */
	public int semanticDistance(DaiosMessage otherMsg)
	{
		// A missing message counts as equal only to a message without fields; otherwise it is
		// incompatible.
		if (otherMsg == null)
		{
			if (getNrOfFields()==0)
			{
				return 0;
			}
			else
			{
				return Integer.MAX_VALUE;
			}
		}
		
		// make sure otherMsg is a semantic message
		SemanticMessage other = null;
		// A plain DaiosMessage is converted first. It then has no concepts, so its fields can only
		// be matched by name.
		if (!(otherMsg instanceof SemanticMessage))
			other = new SemanticMessage(otherMsg);
		else
			other = (SemanticMessage) otherMsg;
		
		// Example: this message has field a with concept X, and field b holding an Integer without
		// concept. The other has c with concept X, b holding an Integer, and d. a matches c by
		// concept (0), b matches b by name and class (0), and d is unmatched (+1), so the distance
		// is 1. The measure is not symmetric: an unmatched field of this message gives
		// Integer.MAX_VALUE, while an unmatched field of the other message only adds 1.
		int distance = 0;
		List<String> used = new LinkedList<String>();
		
		// iterate fields of this message and check if we have a match in other msg
		Enumeration<String> names = getNames();
		String lName = null;
		String lConcept = null;
		int thisDist = 0;
		while (names.hasMoreElements())
		{
			lName = names.nextElement();
			lConcept = annotations.get(lName);
			
			// now check semantic distance
			thisDist = semanticDistance(other, lName, lConcept, used);
			
			// Integer.MAX_VALUE marks an incompatible field. Returning at once also keeps it out
			// of the running sum, where it would overflow.
			if (thisDist == Integer.MAX_VALUE)
			{
				return Integer.MAX_VALUE;
			}
			else
			{
				distance += thisDist;
			}
		}
		
		// every field of the other message that was not matched adds to the distance
		Enumeration<String> otherNames = otherMsg.getNames();
		String theOtherName = null;
		while (otherNames.hasMoreElements())
		{
			theOtherName = otherNames.nextElement();
			// Each unmatched field of the other message counts 1, whatever its type or nesting
			// depth.
			if (!used.contains(theOtherName))
				distance++;
		}
		
		return distance;
	}
	
	/**
	 * Matches one field of this message against the other message and records the matched name in
	 * used. A field without a concept is matched by name and class. A field with a concept is
	 * first matched by that concept under any name. Failing that, it matches the same-named field
	 * if that field has no concept. Returns Integer.MAX_VALUE when no match exists.
	 */
	protected int semanticDistance(SemanticMessage otherMsg, String name, String concept, List<String> used)
	{
		int thisDist = 0;
		
		if (concept == null)
		{
			// first check field by name
			thisDist = calculateDistance(otherMsg, name);
			if (thisDist == Integer.MAX_VALUE)
				return(Integer.MAX_VALUE);
			else
			{
				used.add(name);
				return thisDist;
			}
		}
		
		String rName = null;
		// A concept match scores 0 without comparing the values' classes or nested structure.
		if((rName = otherMsg.reverseAnnotations.get(concept)) != null)
		{
			used.add(rName);
			return 0;
		}
		else
		{
			// check if the other message has a field with the same name
			if (otherMsg.get(name) != null)
			{
				// The concept lookup above already failed, so a concept on the same-named field
				// must differ from this one.
				if(otherMsg.annotations.get(name) != null)
				{
					// the other field has a different concept
					return Integer.MAX_VALUE;
				}
				else
				{
					thisDist = calculateDistance(otherMsg, name);
					if (thisDist == Integer.MAX_VALUE)
						return Integer.MAX_VALUE;
					else
					{
						used.add(name);
						return thisDist;
					}
				}
			}
			else
			{
				return Integer.MAX_VALUE;
			}
		}
	}
	
	/**
	 * Distance between this message's field and the other message's field of the same name. Nested
	 * messages recurse and simple values compare by class. A missing field in the other message,
	 * or a nested value on either side that is not a SemanticMessage, gives Integer.MAX_VALUE.
	 */
	protected int calculateDistance(SemanticMessage otherMsg, String name)
	{
		Object val = null;
		int thisDist = 0;
		// check if we have a complex type and call recursively
		if ((val = otherMsg.get(name))==null)
			return Integer.MAX_VALUE;
		
		if (val instanceof DaiosMessage || val instanceof DaiosMessage[])
		{
			if (val instanceof DaiosMessage)
			{
				try
				{
					// The cast of this side's value fails when it is simple or a plain
					// DaiosMessage; the catch turns that into Integer.MAX_VALUE.
					thisDist = ((SemanticMessage) get(name)).semanticDistance((SemanticMessage) val);
					if (thisDist != Integer.MAX_VALUE)
						return thisDist;
					else
						return Integer.MAX_VALUE;
				}
				catch (ClassCastException e)
				{
					return Integer.MAX_VALUE;
				}
			}
			else
			{
				// A ClassCastException from either cast, such as a plain DaiosMessage[] on one
				// side, counts as incompatible.
				try
				{
					// arrays of SemanticMessages: only the first entries are compared, this
					// message's against the other's as for a nested message; two empty arrays match
					SemanticMessage[] these = (SemanticMessage[])get(name), others = (SemanticMessage[])val;
					if (these.length == 0 || others.length == 0)
						return these.length == others.length ? 0 : Integer.MAX_VALUE;
					thisDist = these[0].semanticDistance(others[0]);
					if (thisDist != Integer.MAX_VALUE)
						return thisDist;
					else
						return Integer.MAX_VALUE;
				}
				catch(ClassCastException e)
				{
					return Integer.MAX_VALUE;
				}
			}
		}
		else
		{
			// simple values match if they have the same class
			if (!val.getClass().equals(get(name).getClass()))
				return Integer.MAX_VALUE;
			else
				return 0;
		}
	}
	
	@Override
	public String toString()
	{
		// Starts at nesting level 0, so top-level fields are not indented.
		return toString(0);
	}
	
	/**
	 * Writes one line per field as name : concept : class : value, indented two spaces per nesting
	 * level. A field without a concept prints null as its concept.
	 */
	private String toString(int tabs)
	{
		StringBuffer sb = new StringBuffer();
		
		Enumeration<String> conts = getNames();
		String s = null;
		while (conts.hasMoreElements())
		{
			for (int i = 0; i < tabs; i++)
				sb.append("  ");
			
			s = conts.nextElement();
			sb.append(s);
			sb.append(" : ");
			sb.append(annotations.get(s));
			sb.append(" : ");
			sb.append(get(s).getClass().getCanonicalName());
			sb.append(" : ");
			if (get(s) instanceof SemanticMessage)
			{
				sb.append("\n");
				// A nested message starts on a new line and is printed one level deeper.
				sb.append(((SemanticMessage) get(s)).toString(tabs+1));
			}
			else
			{
				if (get(s).getClass().isArray())
				{
					// ArrayIterator walks arrays of any component type, primitive ones included.
					// Elements are separated by spaces, and nested messages go on their own
					// indented lines.
					ArrayIterator it = new ArrayIterator(get(s));
					Object o = null;
					while (it.hasNext())
					{
						o = it.next();
						if(o instanceof SemanticMessage)
						{
							sb.append("\n");
							sb.append(((SemanticMessage) o).toString(tabs+1));
						}
						else
						{
							sb.append(o);
							sb.append(" ");
						}
					}
				}
				else
				{
					sb.append(get(s));
				}
			}
			sb.append("\n");
		}
		
		return sb.toString();
	}

}
