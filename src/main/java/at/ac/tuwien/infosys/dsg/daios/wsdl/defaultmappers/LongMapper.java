package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

import at.ac.tuwien.infosys.dsg.daios.wsdl.IMapper;

/**
 * Maps Long values to and from their XML schema text.
 */
public class LongMapper implements IMapper<Long>
{
    public Long getDefault()
    {
        return Long.valueOf(0);
    }

    public Long[] getArrayDefault()
    {
        return new Long[0];
    }

    public Long convertToJava(String stringVal)
    {
        return Long.valueOf(stringVal.trim());
    }

    public String convertToString(Long value)
    {
        return value.toString();
    }
} /* class LongMapper */
