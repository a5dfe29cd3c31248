/*
 * Checks the AXIOM converters against the shape element of a test WSDL. The factory must pick a
 * converter class from the binding's style and use. Both document converters must read the same
 * XML into the same DaiosMessage, and a message written back must land in the schema namespace and
 * read back unchanged. The REST converter must fill a sample document. The WSDL and its shape type
 * are parsed once before all tests and shared through the converter helper.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.infosys.dsg.daios.framework.WebProtocol;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.WSDLEncoding;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDL;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;

import org.apache.axiom.om.OMElement;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConverterTest {

	/**
	 * The sample holds each kind of value the converters must handle: a simple field, a repeated
	 * simple field (tags), one nested message (point), a repeated nested message (points) and a
	 * number (count).
	 */
	private static final String SHAPE = "<shape xmlns=\"urn:shapes\"><name>n</name><tags>a</tags><tags>b</tags>"
			+ "<point><x>1</x><y>2</y></point><points><x>3</x><y>4</y></points><points><x>5</x><y>6</y></points>"
			+ "<count>7</count></shape>";
	/**
	 * Repeated elements become arrays in document order, so tags read as [a, b] and points keep
	 * 3,4 ahead of 5,6.
	 */
	private static final String READ = "{name: n, tags: [a, b], point: {x: 1, y: 2}, points: [{x: 3, y: 4}, {x: 5, y: 6}], count: 7}";

	private static WSDL wsdl;
	private static IWSDLType shape;

	@BeforeClass
	public static void read() throws Exception {
		wsdl = new WSDL(ConverterTest.class.getResource("/converters.wsdl"), WebProtocol.SOAP_UNDEFINED);
		shape = wsdl.getTypes().getGlobalElement("shape");
	}

	private static OMElementConverter converter(String style) {
		// Only the second argument of WSDLEncoding changes here. The factory test shows that "rpc"
		// with "literal" also gives the wrapped converter, so the first argument takes part in the
		// choice too.
		return OMElementConverter.getInstance(new WSDLEncoding("document", style), shape, wsdl.getTypes());
	}

	@Test
	public void factoryPicksTheConverterByBindingStyle() {
		assertTrue(converter("wrapped") instanceof OMDocWrappedConverter);
		assertTrue(converter("literal") instanceof OMDocLitConverter);
		assertTrue(OMElementConverter.getInstance(new WSDLEncoding("rpc", "literal"), shape, wsdl.getTypes())
				instanceof OMDocWrappedConverter);
	}

	@Test
	public void readsSimpleArrayNestedAndNestedArrayValues() throws Exception {
		for (String style : new String[] {"wrapped", "literal"}) {
			DaiosMessage m = converter(style).convert(OMUtil.getRootNode(SHAPE));
			assertEquals(style, READ, m.toString());
			// Numbers come back as Integer, not String, even inside the second element of an array
			// of messages, so schema types apply at every depth.
			assertEquals(Integer.class, m.get("count").getClass());
			assertEquals(Integer.class, ((DaiosMessage[]) m.get("points"))[1].get("y").getClass());
		}
		// A newline and indent are put between every pair of tags; the reader must skip these
		// white-space text nodes.
		DaiosMessage spaced = converter("wrapped").convert(OMUtil.getRootNode(SHAPE.replace("><", ">\n  <")));
		assertEquals("white space between elements changes nothing", READ, spaced.toString());
	}

	@Test
	public void writesTheRequestInTheTypesNamespace() throws Exception {
		DaiosMessage m = converter("wrapped").convert(OMUtil.getRootNode(SHAPE));
		for (String style : new String[] {"wrapped", "literal"}) {
			OMElement written = converter(style).convert(m);
			assertEquals("urn:shapes", written.getNamespace().getNamespaceURI());
			assertEquals(READ, converter(style).convert(OMUtil.getRootNode(written.toString())).toString());
		}
	}

	@Test
	public void restConverterFollowsTheExample() throws Exception {
		OMElementRESTConverter rest = OMElementRESTConverter.getInstance();
		DaiosMessage m = new DaiosMessage();
		m.setInt("a", 2);
		m.setIntArray("b", new Integer[] {3, 4});
		// The example document supplies the element names and namespace, and each value of m
		// replaces its placeholder; the two values of array b turn one <b> into two.
		OMElement written = rest.convert(m, OMUtil.getRootNode("<add xmlns=\"urn:x\"><a>0</a><b>0</b></add>"));
		assertEquals("<add xmlns=\"urn:x\"><a>2</a><b>3</b><b>4</b></add>", written.toString());
		assertEquals("{a: 2, b: [3, 4]}", rest.convert(written).toString());
	}
}
