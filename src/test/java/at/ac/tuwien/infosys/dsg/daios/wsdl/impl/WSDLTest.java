/*
 * Reads three calculator WSDL variants (wrapped, bare and rpc) from the test classpath. It checks
 * the model WSDL builds from them: operations, messages and parts, the detected binding style, and
 * the default-filled structures of types, including arrays and nested types. It also covers the
 * wrapper type made for rpc messages and the guessing of SOAP versus REST.
 */
package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.infosys.dsg.daios.framework.WebProtocol;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLOperation;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;

import fr.inria.hocl.workflow.chServInvocation.utils.FunctionUtils;

import java.net.URL;

import javax.xml.namespace.QName;

import org.junit.Test;

public class WSDLTest {

	/**
	 * Loads /calculator/<name>.wsdl from the classpath, so the files sit among the test resources.
	 */
	static URL calculator(String name) {
		return WSDLTest.class.getResource("/calculator/" + name + ".wsdl");
	}

	static WSDL wsdl(String name) throws Exception {
		return new WSDL(calculator(name), WebProtocol.SOAP_UNDEFINED);
	}

	@Test
	public void readsOperationsMessagesAndParts() throws Exception {
		WSDL wsdl = wsdl("wrapped");
		IWSDLOperation add = wsdl.getOperation(new QName("add"));
		assertEquals("addRequest", add.getInput());
		assertEquals("addResponse", add.getOutput());
		// ping has no output message, so it is one-way and getOutput gives null.
		assertNull(wsdl.getOperation(new QName("ping")).getOutput());
		IWSDLMessage input = wsdl.getMessage(new QName(add.getInput()));
		// In document style, a part names a schema element ("add"). In rpc style, each part is a
		// parameter, with a name like "a" and an XSD type like "int".
		assertTrue(input.getParts().get(0) instanceof WSDLDocumentPart);
		assertEquals("add", input.getParts().get(0).getPartType());
		assertEquals(calculator("wrapped").toExternalForm(), wsdl.getURI());

		WSDL rpc = wsdl("rpc");
		IWSDLMessage rpcInput = rpc.getMessage(new QName("addRequest"));
		assertTrue(rpcInput.getParts().get(0) instanceof WSDLRPCPart);
		assertEquals("a", rpcInput.getParts().get(0).getPartName());
		assertEquals("int", rpcInput.getParts().get(1).getPartType());
	}

	@Test
	public void detectsTheBindingStyle() throws Exception {
		assertEquals("document/wrapped", wsdl("wrapped").getBindingStyle().toString());
		assertEquals("document/literal", wsdl("bare").getBindingStyle().toString());
		assertEquals("rpc/literal", wsdl("rpc").getBindingStyle().toString());
	}

	@Test
	public void buildsStructuresOfElementsArraysAndNestedTypes() throws Exception {
		WSDL wsdl = wsdl("wrapped");
		IWSDLType add = wsdl.getTypes().getGlobalElement("add");
		// Structures show the element name around its fields, each holding a default: 0 for int,
		// empty for string.
		assertEquals("{add: {a: 0, b: 0}}", add.getStructure().toString());
		assertEquals("int", add.getSequence().get(0).getTypeName().getLocalPart());
		assertEquals("{concat: {first: , second: }}", wsdl.getTypes().getGlobalElement("concat").getStructure().toString());

		IWSDLType sum = wsdl.getTypes().getGlobalElement("sum");
		// The array field shows as an empty list under its item element. ArrayOfInt is read as a
		// WSDLArrayType, and isArray holds for sum but not for add.
		assertEquals("{sum: {values: {item: []}}}", sum.getStructure().toString());
		assertTrue(wsdl.getTypes().getGlobalComplexType("ArrayOfInt") instanceof WSDLArrayType);
		assertTrue(FunctionUtils.isArray(sum));
		assertFalse(FunctionUtils.isArray(add));
	}

	@Test
	public void rpcMessagesGetAMockWrapperType() throws Exception {
		WSDL rpc = wsdl("rpc");
		// rpcToDoc wraps the rpc parts in a type named after the operation, so rpc calls can use
		// the document-style structure. It also registers that type in getAllMockTypes under the
		// same name.
		IWSDLType wrapper = WSDLUtil.rpcToDoc("add", rpc.getMessage(new QName("addRequest")), rpc.getTypes());
		assertEquals("{add: {a: 0, b: 0}}", wrapper.getStructure().toString());
		assertEquals(wrapper, rpc.getTypes().getAllMockTypes().get("add"));
	}

	@Test
	public void guessesTheInvocationStyle() throws Exception {
		String document = new String(calculator("bare").openStream().readAllBytes(), "UTF-8");
		// A WSDL document is guessed as SOAP, and a bare XML payload as REST.
		assertEquals("SOAP", WSDLUtil.guessInvocationStyle(document));
		assertEquals("REST", WSDLUtil.guessInvocationStyle("<add><a>0</a><b>0</b></add>"));
		assertEquals(WebProtocol.SOAP_UNDEFINED, FunctionUtils.getWebProtocol(calculator("rpc")));
		// A null WSDL location means REST.
		assertEquals(WebProtocol.REST, FunctionUtils.getWebProtocol(null));
	}
}
