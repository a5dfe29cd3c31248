package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

import at.ac.tuwien.infosys.dsg.daios.wsdl.IMapper;

/**
 * Maps Short values to and from their XML schema text.
 */
public class ShortMapper implements IMapper<Short>
{
    public Short getDefault()
    {
        return Short.valueOf((short) 0);
    }

    public Short[] getArrayDefault()
    {
        return new Short[0];
    }

    public Short convertToJava(String stringVal)
    {
        return Short.valueOf(stringVal.trim());
    }

    public String convertToString(Short value)
    {
        return value.toString();
    }
} /* class ShortMapper */
