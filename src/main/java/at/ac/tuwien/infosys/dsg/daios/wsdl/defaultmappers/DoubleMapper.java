package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

import at.ac.tuwien.infosys.dsg.daios.wsdl.IMapper;

/**
 * Maps Double values to and from their XML schema text.
 */
public class DoubleMapper implements IMapper<Double>
{
    public Double getDefault()
    {
        return Double.valueOf(0);
    }

    public Double[] getArrayDefault()
    {
        return new Double[0];
    }

    public Double convertToJava(String stringVal)
    {
        return Double.valueOf(stringVal.trim());
    }

    public String convertToString(Double value)
    {
        return value.toString();
    }
} /* class DoubleMapper */
