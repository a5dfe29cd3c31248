package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

/**
 * Maps Double values to and from their XML schema text.
 */
public class DoubleMapper extends ValueMapper<Double>
{
    public DoubleMapper()
    {
        super(Double.valueOf(0), s -> Double.valueOf(s.trim()));
    }
} /* class DoubleMapper */
