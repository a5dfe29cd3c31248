/*
 * Maps Byte[] values to text and back through the base64 methods of EncodingHelper, with an empty
 * array as the default.
 */
package at.ac.tuwien.infosys.dsg.daios.wsdl.defaultmappers;

import at.ac.tuwien.infosys.dsg.daios.util.EncodingHelper;
import at.ac.tuwien.infosys.dsg.daios.wsdl.IMapper;

/**
 * Maps Byte[] values to and from base64Binary text.
 */
public class ByteArrayMapper implements IMapper<Byte[]>
{
    public Byte[] getDefault()
    {
        return new Byte[0];
    }

    public Byte[][] getArrayDefault()
    {
        return new Byte[0][];
    }

    public Byte[] convertToJava(String stringVal)
    {
        // The text is trimmed before decoding, so whitespace around element content is dropped.
        return EncodingHelper.getInstance().base64Decode(stringVal.trim());
    }

    public String convertToString(Byte[] value)
    {
        return EncodingHelper.getInstance().base64Encode(value);
    }
} /* class ByteArrayMapper */
