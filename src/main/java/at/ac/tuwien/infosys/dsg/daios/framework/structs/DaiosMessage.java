/*
 * Holds the named fields of a service message in a LinkedHashMap, so names keep the order they
 * were first set in. The typed setters store straight into the map, while set refuses primitive
 * arrays and, given a class, checks the array kind and the instance; the getters for nested
 * messages check the stored class on the way out. Copies come at three depths: the copy
 * constructor shares the values, clone copies nested messages and arrays, and cloneStructure keeps
 * only the shape. equals and hashCode both go through shape, so they agree on which messages count
 * as equal.
 */
package at.ac.tuwien.infosys.dsg.daios.framework.structs;

import at.ac.tuwien.infosys.dsg.daios.exceptions.ArrayException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.TypeErrorException;
import at.ac.tuwien.infosys.dsg.daios.wsdl.AtomicTypesMapper;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The message exchanged with a service: named fields in insertion order. A field holds a simple
 * value (String, Integer, Short, Long, Float, Double, Boolean, Byte[]), an array of simple values,
 * a nested DaiosMessage or an array of DaiosMessages.
 *
 * Two messages are equal when they have the same names and the same shape (simple, array, nested,
 * recursively); the simple values themselves are not compared.
 */
public class DaiosMessage implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    /**
     * Setting a name that is already present replaces its value but keeps the name's first
     * position in the order.
     */
    private LinkedHashMap<String, Object> fields = null;

    public DaiosMessage()
    {
        this.fields = new LinkedHashMap<String, Object>();
    } /* constructor */

    /**
     * Copies the fields of message; the values themselves are shared.
     */
    public DaiosMessage(DaiosMessage message)
    {
        // Only the map is new, so a put or remove on the copy leaves message alone; a nested
        // DaiosMessage or an array is still the same object in both.
        this.fields = new LinkedHashMap<String, Object>(message.fields);
    } /* copy constructor */

    public Enumeration<String> getNames()
    {
        // Names come in insertion order. The enumeration reads the live key set, so adding or
        // removing a field while walking it fails with a ConcurrentModificationException.
        return Collections.enumeration(this.fields.keySet());
    }

    public int getNrOfFields()
    {
        return this.fields.size();
    }

    /**
     * @return the value of the field, null if there is none
     */
    public Object get(String key)
    {
        return this.fields.get(key);
    }

    public void remove(String key)
    {
        this.fields.remove(key);
    }

    /**
     * Stores any value; a primitive array has no mapper and is refused.
     */
    public void set(String key, Object value) throws ArrayException
    {
        // Only arrays with a primitive component type are refused, so int[] throws while Integer[]
        // is stored. A null value is stored, and its name counts as present.
        if(value != null && value.getClass().isArray() && value.getClass().getComponentType().isPrimitive())
            throw new ArrayException("Field " + key + ": arrays of primitives are not supported.");
        this.fields.put(key, value);
    }

    /**
     * Stores a value that must be of class c (no check where c is null).
     */
    public void set(String key, Object value, Class c) throws TypeErrorException, ArrayException
    {
        if(c != null && value != null)
        {
            // The array kind is checked before the instance, so a String given for String[] ends
            // in an ArrayException, not a TypeErrorException.
            if(c.isArray() != value.getClass().isArray())
                throw new ArrayException("Field " + key + ": " + value.getClass().getName() + " given for " + c.getName() + ".");
            if(!c.isInstance(value))
                throw new TypeErrorException(key, c, value.getClass());
        }
        set(key, value);
    }

    /**
     * Neither a nested message nor an array of them.
     */
    public boolean isSimple(String key)
    {
        Object value = this.fields.get(key);
        // An absent name or a null value counts as simple, since neither is an instance of either
        // class.
        return !(value instanceof DaiosMessage || value instanceof DaiosMessage[]);
    }

    public boolean isArray(String key)
    {
        Object value = this.fields.get(key);
        // Byte[] counts as an array here too, and an absent name gives false.
        return value != null && value.getClass().isArray();
    }

    public DaiosMessage getComplex(String key) throws TypeErrorException
    {
        Object value = this.fields.get(key);
        // A null or absent field passes and null is returned; any other class is refused before
        // the cast.
        if(value != null && !(value instanceof DaiosMessage))
            throw new TypeErrorException(key, DaiosMessage.class, value.getClass());
        return (DaiosMessage) value;
    }

    public DaiosMessage[] getComplexArray(String key) throws TypeErrorException
    {
        Object value = this.fields.get(key);
        if(value != null && !(value instanceof DaiosMessage[]))
            throw new TypeErrorException(key, DaiosMessage[].class, value.getClass());
        return (DaiosMessage[]) value;
    }

    public void setComplex(String key, DaiosMessage value)
    {
        this.fields.put(key, value);
    }

    public void setComplexArray(String key, DaiosMessage[] value) throws ArrayException
    {
        // Unlike setComplex, which stores null, this setter needs an array to be given, though the
        // array may be empty.
        if(value == null)
            throw new ArrayException("Field " + key + ": no array given.");
        this.fields.put(key, value);
    }

    /**
     * These setters store without any check, so they never throw.
     */
    public void setString(String key, String value)             { this.fields.put(key, value); }
    public void setStringArray(String key, String[] value)      { this.fields.put(key, value); }
    public void setInt(String key, Integer value)               { this.fields.put(key, value); }
    public void setIntArray(String key, Integer[] value)        { this.fields.put(key, value); }
    public void setShort(String key, Short value)               { this.fields.put(key, value); }
    public void setShortArray(String key, Short[] value)        { this.fields.put(key, value); }
    public void setLong(String key, Long value)                 { this.fields.put(key, value); }
    public void setLongArray(String key, Long[] value)          { this.fields.put(key, value); }
    public void setFloat(String key, Float value)               { this.fields.put(key, value); }
    public void setFloatArray(String key, Float[] value)        { this.fields.put(key, value); }
    public void setDouble(String key, Double value)             { this.fields.put(key, value); }
    public void setDoubleArray(String key, Double[] value)      { this.fields.put(key, value); }
    public void setBoolean(String key, Boolean value)           { this.fields.put(key, value); }
    public void setBooleanArray(String key, Boolean[] value)    { this.fields.put(key, value); }
    public void setByteArray(String key, Byte[] value)          { this.fields.put(key, value); }

    /**
     * The names of the fields at every depth.
     */
    public Set<String> getAllFieldNames()
    {
        // A HashSet, so a name used at several depths appears once and the order is lost; for
        // example {a: {b: 1}, b: 2} gives {a, b}.
        Set<String> names = new HashSet<String>();
        for(Map.Entry<String, Object> field : this.fields.entrySet())
        {
            names.add(field.getKey());
            if(field.getValue() instanceof DaiosMessage)
                names.addAll(((DaiosMessage) field.getValue()).getAllFieldNames());
            else if(field.getValue() instanceof DaiosMessage[])
                for(DaiosMessage m : (DaiosMessage[]) field.getValue())
                    names.addAll(m.getAllFieldNames());
        }
        return names;
    }

    /**
     * Deep copy: nested messages and arrays are copied too.
     */
    @Override
    public DaiosMessage clone()
    {
        return copy(false);
    }

    /**
     * Same names and shape, every simple value replaced by the default of its class.
     */
    public DaiosMessage cloneStructure()
    {
        return copy(true);
    }

    private DaiosMessage copy(boolean structureOnly)
    {
        DaiosMessage m = null;
        try
        {
            // super.clone makes a shallow copy that would share this map. It cannot throw here,
            // because the class implements Cloneable.
            m = (DaiosMessage) super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
        // A new map is needed so that putting the copied values leaves this message unchanged.
        m.fields = new LinkedHashMap<String, Object>();
        for(Map.Entry<String, Object> field : this.fields.entrySet())
            m.fields.put(field.getKey(), copyValue(field.getValue(), structureOnly));
        return m;
    }

    private static Object copyValue(Object value, boolean structureOnly)
    {
        // Nested messages and arrays of them are copied in the same mode, so the copy goes as deep
        // as the nesting does.
        if(value instanceof DaiosMessage)
            return ((DaiosMessage) value).copy(structureOnly);
        if(value instanceof DaiosMessage[])
        {
            // The array itself is cloned first, then each slot is replaced by a copy of its
            // message.
            DaiosMessage[] array = ((DaiosMessage[]) value).clone();
            for(int i = 0; i < array.length; i++)
                array[i] = array[i].copy(structureOnly);
            return array;
        }
        if(!structureOnly)
            return (value != null && value.getClass().isArray()) ? ((Object[]) value).clone() : value;
        // From here on only cloneStructure runs, and a null value becomes an empty string.
        if(value == null)
            return "";
        // An array of simple values becomes an empty array of the same component type, so
        // Integer[]{1, 2} becomes Integer[0]. Byte[] goes on to the default lookup, as it is one
        // simple value.
        if(value.getClass().isArray() && !value.getClass().equals(Byte[].class))
            return Array.newInstance(value.getClass().getComponentType(), 0);
        Object def = null;
        try
        {
            def = AtomicTypesMapper.getDefault(value.getClass());
        }
        catch(NullPointerException e)
        {
            // no mapper for this class
        }
        // When the lookup gives no default, or throws the NullPointerException caught above, the
        // field gets an empty string.
        return def == null ? "" : def;
    }

    /**
     * A code for the kind of a value: simple, simple array, or the shape of a nested message.
     */
    private static Object shape(Object value)
    {
        // A nested message is its own shape, so comparing shapes recurses into that message's
        // equals and hashCode.
        if(value instanceof DaiosMessage)
            return value;
        if(value instanceof DaiosMessage[])
        {
            DaiosMessage[] array = (DaiosMessage[]) value;
            // Only the first element stands for an array of messages, so arrays of different
            // lengths compare equal when their first elements match. An empty array compares equal
            // only to another empty one.
            return array.length == 0 ? "[]" : Collections.singletonList(array[0]);
        }
        // Any other array, Byte[] included, is "array", and every other value, null included, is
        // "simple".
        return (value != null && value.getClass().isArray()) ? "array" : "simple";
    }

    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof DaiosMessage))
            return false;
        DaiosMessage other = (DaiosMessage) o;
        // Key sets are compared as sets, so field order does not matter: {a: 1, b: "x"} equals {b:
        // 2, a: "y"}, but not {a: [1], b: "x"}.
        if(!this.fields.keySet().equals(other.fields.keySet()))
            return false;
        for(String name : this.fields.keySet())
            if(!shape(this.fields.get(name)).equals(shape(other.fields.get(name))))
                return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        for(String name : this.fields.keySet())
            hash += name.hashCode() ^ shape(this.fields.get(name)).hashCode();
        return hash;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("{");
        for(Map.Entry<String, Object> field : this.fields.entrySet())
        {
            // Anything past the opening brace means a field came before, so the separator goes
            // first, giving for example {a: 1, b: [x, y]}.
            if(sb.length() > 1)
                sb.append(", ");
            sb.append(field.getKey()).append(": ");
            Object value = field.getValue();
            // Arrays are cast to Object[] for printing, so each element prints by its own
            // toString, nested messages included.
            sb.append(value != null && value.getClass().isArray() ? java.util.Arrays.toString((Object[]) value) : value);
        }
        return sb.append("}").toString();
    }
} /* class DaiosMessage */
