/*
 * Tests the encoders and type conversions used to put message fields on the wire. These are REST
 * query URLs built from a DaiosMessage, Base64 for boxed bytes, and AtomicTypesMapper's parsing,
 * wire encoding and default values, plus Utility's conversion of text lists into typed arrays.
 */
package at.ac.tuwien.infosys.dsg.daios.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedMessageTypeException;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.AtomicTypesMapper;

import java.net.URL;

import org.junit.Test;

public class EncodingTest {

	@Test
	public void restUrlEncodesSimpleAndArrayFields() throws Exception {
		DaiosMessage m = new DaiosMessage();
		m.setString("q", "a b&c");
		m.setIntArray("ids", new Integer[] {1, 2});
		// A space becomes '+' and '&' becomes %26, and each array element repeats the parameter
		// name (ids=1&ids=2). An existing query ("x=1") is kept, and the fields are appended after
		// it.
		assertEquals("http://h/s?q=a+b%26c&ids=1&ids=2", RESTURLEncoder.encodeToURL(new URL("http://h/s"), m).toExternalForm());
		assertEquals("http://h/s?x=1&q=a+b%26c&ids=1&ids=2",
				RESTURLEncoder.encodeToURL(new URL("http://h/s?x=1"), m).toExternalForm());
	}

	@Test(expected = UnsupportedMessageTypeException.class)
	public void restUrlRefusesNestedFields() throws Exception {
		DaiosMessage m = new DaiosMessage();
		m.setComplex("inner", new DaiosMessage());
		RESTURLEncoder.encodeToURL(new URL("http://h/s"), m);
	}

	@Test
	public void base64RoundTrip() {
		// Covers zero, the signed extremes and a mid value, so the round trip must keep negative
		// bytes intact.
		Byte[] bytes = {0, -1, 65, 127, -128};
		String encoded = EncodingHelper.getInstance().base64Encode(bytes);
		assertEquals("AP9Bf4A=", encoded);
		assertArrayEquals(bytes, EncodingHelper.getInstance().base64Decode(encoded));
	}

	@Test
	public void atomicTypesConstructAndEncode() throws Exception {
		// The text is trimmed (" 42 " gives 42). The "xsd:int" name maps to the class used for
		// parsing.
		assertEquals(42, AtomicTypesMapper.construct(" 42 ", AtomicTypesMapper.get("xsd:int")));
		assertEquals(Short.valueOf((short) 7), AtomicTypesMapper.construct("7", Short.class));
		assertEquals(Long.valueOf(7), AtomicTypesMapper.construct("7", Long.class));
		assertEquals(Boolean.TRUE, AtomicTypesMapper.construct("true", Boolean.class));
		assertEquals(1.5f, AtomicTypesMapper.construct("1.5", Float.class));
		assertEquals(2.5, AtomicTypesMapper.construct("2.5", Double.class));
		assertEquals(Byte.valueOf((byte) 3), AtomicTypesMapper.construct("3", Byte.class));
		// Byte[] is read as Base64, matching encodeForWire of the same bytes.
		assertArrayEquals(new Byte[] {1, 2}, (Byte[]) AtomicTypesMapper.construct("AQI=", Byte[].class));
		// With a null class the text comes back unchanged as a String.
		assertEquals("text", AtomicTypesMapper.construct("text", null));

		assertEquals("42", AtomicTypesMapper.encodeForWire(42));
		assertEquals("false", AtomicTypesMapper.encodeForWire(Boolean.FALSE));
		assertEquals("AQI=", AtomicTypesMapper.encodeForWire(new Byte[] {1, 2}));
		// Defaults are 0 for numbers and the empty string for String; cloneStructure relies on the
		// same values.
		assertEquals(0, AtomicTypesMapper.getDefault(Integer.class));
		assertEquals("", AtomicTypesMapper.getDefault(String.class));
	}

	@Test
	public void utilityConvertsTextsToTypedArrays() throws Exception {
		Object array = Utility.convert(java.util.Arrays.asList("1", "2"), "xsd:int");
		assertArrayEquals(new Integer[] {1, 2}, (Integer[]) array);
		try {
			// The unprefixed name "int" is accepted as well, since the failure expected is the
			// number parse of "x".
			Utility.convert(java.util.Arrays.asList("x"), "int");
			fail("x is no int");
		} catch (NumberFormatException e) {
			// expected
		}
	}
}
