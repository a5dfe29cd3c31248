package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

import at.ac.tuwien.infosys.dsg.daios.wsdl.IMapper;

/**
 * Maps Integer values to and from their XML schema text.
 */
public class IntMapper implements IMapper<Integer>
{
    public Integer getDefault()
    {
        return Integer.valueOf(0);
    }

    public Integer[] getArrayDefault()
    {
        return new Integer[0];
    }

    public Integer convertToJava(String stringVal)
    {
        return Integer.valueOf(stringVal.trim());
    }

    public String convertToString(Integer value)
    {
        return value.toString();
    }
} /* class IntMapper */
