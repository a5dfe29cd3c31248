package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

import at.ac.tuwien.infosys.dsg.daios.wsdl.IMapper;

/**
 * Maps Byte values to and from their XML schema text.
 */
public class ByteMapper implements IMapper<Byte>
{
    public Byte getDefault()
    {
        return Byte.valueOf((byte) 0);
    }

    public Byte[] getArrayDefault()
    {
        return new Byte[0];
    }

    public Byte convertToJava(String stringVal)
    {
        return Byte.valueOf(stringVal.trim());
    }

    public String convertToString(Byte value)
    {
        return value.toString();
    }
} /* class ByteMapper */
