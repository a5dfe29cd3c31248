/*
 * Converts boxed Byte arrays to and from Base64 text through the Base64 class, and URL-encodes or
 * URL-decodes strings as UTF-8 form data. The helper holds no state.
 */
package at.ac.tuwien.infosys.dsg.daios.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncodingHelper {
    private EncodingHelper(){

    }

    /**
     * Each call returns a new instance. The instances are interchangeable because the class has no
     * fields.
     */
    public static EncodingHelper getInstance(){
        return new EncodingHelper();
    }

    /**
     * A null array, or any null element, throws NullPointerException when that element is unboxed.
     */
    public String base64Encode(Byte[] bytes) {
        // copy byte array
        byte[] newBytes = new byte[bytes.length];
        int pos = 0;
        for (Byte element : bytes)
            newBytes[pos++] = element.byteValue();

        return Base64.encodeBytes(newBytes);
    }

    public Byte[] base64Decode(String encoded) {
        byte[] bytes = Base64.decode(encoded);

        // copy byte array
        Byte[] newBytes = new Byte[bytes.length];
        int pos = 0;
        // Each primitive byte is autoboxed into element and then boxed again when it is stored.
        for (Byte element : bytes)
            newBytes[pos++] = element.byteValue();

        return newBytes;
    }

    public String urlEncode(String text) {
        String param = null;
        // The Java platform is required to support UTF-8, so the catch branch should not run in
        // practice. If it did, the method would print the trace and return null.
        try {
            param = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return param;
    }

    public String urlDecode(String encoded) {
        String param = null;
        try {
            param = URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return param;
    }
}
