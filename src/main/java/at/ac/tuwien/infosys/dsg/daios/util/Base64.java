package at.ac.tuwien.infosys.dsg.daios.util;

/**
 * Base64 encoding of byte arrays, as base64Binary values are written on the wire. Decoding
 * passes over line breaks and other characters outside the alphabet.
 */
public class Base64
{
    private Base64() {}

    public static String encodeBytes(byte[] bytes)
    {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    public static byte[] decode(String encoded)
    {
        return java.util.Base64.getMimeDecoder().decode(encoded);
    }
} /* class Base64 */
