package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

/**
 * Maps Long values to and from their XML schema text.
 */
public class LongMapper extends ValueMapper<Long>
{
    public LongMapper()
    {
        super(Long.valueOf(0), s -> Long.valueOf(s.trim()));
    }
} /* class LongMapper */
