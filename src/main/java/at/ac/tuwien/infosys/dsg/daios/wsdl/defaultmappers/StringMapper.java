package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

import at.ac.tuwien.infosys.dsg.daios.wsdl.IMapper;

/**
 * Maps String values to and from their XML schema text.
 */
public class StringMapper implements IMapper<String>
{
    public String getDefault()
    {
        return "";
    }

    public String[] getArrayDefault()
    {
        return new String[0];
    }

    public String convertToJava(String stringVal)
    {
        return stringVal;
    }

    public String convertToString(String value)
    {
        return value;
    }
} /* class StringMapper */
