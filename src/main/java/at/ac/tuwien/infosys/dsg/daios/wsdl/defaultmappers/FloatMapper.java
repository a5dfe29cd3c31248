package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

import at.ac.tuwien.infosys.dsg.daios.wsdl.IMapper;

/**
 * Maps Float values to and from their XML schema text.
 */
public class FloatMapper implements IMapper<Float>
{
    public Float getDefault()
    {
        return Float.valueOf(0);
    }

    public Float[] getArrayDefault()
    {
        return new Float[0];
    }

    public Float convertToJava(String stringVal)
    {
        return Float.valueOf(stringVal.trim());
    }

    public String convertToString(Float value)
    {
        return value.toString();
    }
} /* class FloatMapper */
