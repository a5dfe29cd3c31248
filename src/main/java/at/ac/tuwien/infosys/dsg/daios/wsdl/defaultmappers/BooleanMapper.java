package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

import at.ac.tuwien.infosys.dsg.daios.wsdl.IMapper;

/**
 * Maps Boolean values to and from their XML schema text.
 */
public class BooleanMapper implements IMapper<Boolean>
{
    public Boolean getDefault()
    {
        return Boolean.FALSE;
    }

    public Boolean[] getArrayDefault()
    {
        return new Boolean[0];
    }

    public Boolean convertToJava(String stringVal)
    {
        return Boolean.valueOf(stringVal.trim());
    }

    public String convertToString(Boolean value)
    {
        return value.toString();
    }
} /* class BooleanMapper */
