package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

/**
 * Maps Integer values to and from their XML schema text.
 */
public class IntMapper extends ValueMapper<Integer>
{
    public IntMapper()
    {
        super(Integer.valueOf(0), s -> Integer.valueOf(s.trim()));
    }
} /* class IntMapper */
