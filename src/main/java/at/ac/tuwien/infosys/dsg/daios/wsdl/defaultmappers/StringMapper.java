package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

/**
 * Maps String values to and from their XML schema text.
 */
public class StringMapper extends ValueMapper<String>
{
    public StringMapper()
    {
        super("", s -> s);
    }
} /* class StringMapper */
