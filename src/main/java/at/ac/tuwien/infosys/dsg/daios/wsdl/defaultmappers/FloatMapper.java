package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

/**
 * Maps Float values to and from their XML schema text.
 */
public class FloatMapper extends ValueMapper<Float>
{
    public FloatMapper()
    {
        super(Float.valueOf(0), s -> Float.valueOf(s.trim()));
    }
} /* class FloatMapper */
