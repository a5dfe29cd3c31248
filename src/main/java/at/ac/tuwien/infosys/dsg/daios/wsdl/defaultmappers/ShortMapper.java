package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

/**
 * Maps Short values to and from their XML schema text.
 */
public class ShortMapper extends ValueMapper<Short>
{
    public ShortMapper()
    {
        super(Short.valueOf((short) 0), s -> Short.valueOf(s.trim()));
    }
} /* class ShortMapper */
