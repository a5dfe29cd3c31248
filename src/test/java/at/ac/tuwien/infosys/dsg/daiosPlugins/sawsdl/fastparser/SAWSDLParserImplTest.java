/*
 * Tests the fast SAWSDL parser against annotated WSDL files on the class path. One parser is reset
 * with calculator.wsdl before all tests and then shared. Lookups take the QName of a top-level
 * element or type, plus a child name for fields, and return the annotation text as written,
 * including relative stylesheet names.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.fastparser;

import static org.junit.Assert.assertEquals;

import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;

import javax.xml.namespace.QName;

import org.junit.BeforeClass;
import org.junit.Test;

public class SAWSDLParserImplTest {

	private static SAWSDLParserImpl parser;

	private static QName xsd(String name) {
		// Top-level elements and types are looked up with names in the XML Schema namespace, not
		// in the WSDL's target namespace.
		return new QName(IConstants.XSD_NS, name);
	}

	@BeforeClass
	public static void parse() throws Exception {
		parser = new SAWSDLParserImpl();
		parser.reset(SAWSDLParserImplTest.class.getResource("/sawsdl/calculator.wsdl").toExternalForm());
	}

	@Test
	public void topLevelElement() throws Exception {
		assertEquals("urn:calc-onto#Addition", parser.getModelReferenceFromToplevelElement(xsd("add")));
		assertEquals("add-lowering.xslt", parser.getLoweringFromToplevelElement(xsd("add")));
		assertEquals("add-lifting.xslt", parser.getLiftingFromToplevelElement(xsd("addResponse")));
	}

	@Test
	public void complexTypeAndItsField() throws Exception {
		assertEquals("urn:calc-onto#Numbers", parser.getModelReferenceFromToplevelType(xsd("ArrayOfInt")));
		assertEquals("numbers-lifting.xslt", parser.getLiftingFromToplevelType(xsd("ArrayOfInt")));
		assertEquals("numbers-lowering.xslt", parser.getLoweringFromToplevelType(xsd("ArrayOfInt")));
		// The second argument names a child element of the complex type, and its annotations are
		// kept apart from the type's own.
		assertEquals("urn:calc-onto#Number", parser.getModelReferenceFromToplevelTypeAttribute(xsd("ArrayOfInt"), "item"));
		assertEquals("number-lifting.xslt", parser.getLiftingFromToplevelTypeAttribute(xsd("ArrayOfInt"), "item"));
		assertEquals("number-lowering.xslt", parser.getLoweringFromToplevelTypeAttribute(xsd("ArrayOfInt"), "item"));
	}

	@Test(expected = SAWSDLParserException.class)
	public void unknownNameIsRefused() throws Exception {
		// divide has no entry, and an unknown name makes this parser throw instead of returning
		// null.
		parser.getModelReferenceFromToplevelElement(xsd("divide"));
	}

	private static String resource(String name) {
		return SAWSDLParserImplTest.class.getResource("/sawsdl/" + name).toExternalForm();
	}

	@Test
	public void innerPrefixesDefaultNamespacesPrefixedTypesAndImports() throws Exception {
		SAWSDLParserImpl shop = new SAWSDLParserImpl();
		// The second reset on the same parser must still load prefixes.wsdl fully after
		// calculator.wsdl.
		shop.reset(resource("calculator.wsdl"));
		shop.reset(resource("prefixes.wsdl"));
		assertEquals(WSDLVersion.WSDL1_1, shop.getWSDLVersion());
		// Operations are looked up with names in the WSDL 1.1 namespace, not the schema namespace.
		assertEquals("urn:onto#Buying", shop.getModelReferenceFromOperation(new QName("http://schemas.xmlsoap.org/wsdl/", "buy")));
		assertEquals("urn:onto#Order", shop.getModelReferenceFromToplevelElement(xsd("order")));
		assertEquals("order-lifting.xslt", shop.getLiftingFromToplevelElement(xsd("order")));
		assertEquals("order-lowering.xslt", shop.getLoweringFromToplevelElement(xsd("order")));
		assertEquals("urn:onto#Item", shop.getModelReferenceFromToplevelElement(xsd("item")));
		assertEquals("urn:onto#Coupon", shop.getModelReferenceFromElement("coupon"));
	}

	@Test(expected = SAWSDLParserException.class)
	public void aDocumentThatCannotBeReadIsRefused() throws Exception {
		// The URL is built from an existing resource so that it points to an absent file in the
		// same folder; the failed read must surface as SAWSDLParserException.
		new SAWSDLParserImpl().reset(resource("calculator.wsdl").replace("calculator.wsdl", "missing.wsdl"));
	}
}
