package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

/**
 * Maps Boolean values to and from their XML schema text.
 */
public class BooleanMapper extends ValueMapper<Boolean>
{
    public BooleanMapper()
    {
        super(Boolean.FALSE, s -> Boolean.valueOf(s.trim()));
    }
} /* class BooleanMapper */
