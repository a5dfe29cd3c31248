package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

import at.ac.tuwien.infosys.dsg.daios.wsdl.IMapper;

import java.lang.reflect.Array;
import java.util.function.Function;

/**
 * A mapper of single values that print as themselves and are read by a parse function.
 */
abstract class ValueMapper<T> implements IMapper<T>
{
    private final T defaultValue;
    private final Function<String, T> parse;

    ValueMapper(T defaultValue, Function<String, T> parse)
    {
        this.defaultValue = defaultValue;
        this.parse = parse;
    }

    public T getDefault()
    {
        return this.defaultValue;
    }

    @SuppressWarnings("unchecked")
    public T[] getArrayDefault()
    {
        return (T[]) Array.newInstance(this.defaultValue.getClass(), 0);
    }

    public T convertToJava(String stringVal)
    {
        return this.parse.apply(stringVal);
    }

    public String convertToString(T value)
    {
        return value.toString();
    }
} /* class ValueMapper */
