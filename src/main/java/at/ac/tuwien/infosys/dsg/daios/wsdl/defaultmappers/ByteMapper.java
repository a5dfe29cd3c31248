package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

/**
 * Maps Byte values to and from their XML schema text.
 */
public class ByteMapper extends ValueMapper<Byte>
{
    public ByteMapper()
    {
        super(Byte.valueOf((byte) 0), s -> Byte.valueOf(s.trim()));
    }
} /* class ByteMapper */
