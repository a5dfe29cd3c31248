/*
 * Tests the structural mediator, which reshapes a DaiosMessage to fit a WSDL element before a call
 * and, when given an older description, reshapes the answer after it. Both calculator WSDLs are
 * read once; type looks elements up in the wrapped one, and mediate runs transformToService and
 * unwraps the result. The tests fix its rules: an extra nesting level is removed, and fields the
 * schema needs but the message lacks are added. A value that fits no repair is kept as given, and
 * similarity gives the closer element the lower number.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.structuralMediator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.WebProtocol;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessageGrounding;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDL;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom.OMElementGrounding;

import org.apache.axiom.om.OMAbstractFactory;
import org.junit.BeforeClass;
import org.junit.Test;

public class StructuralMediatorTest {

	private static WSDL wrapped;
	private static WSDL rpc;

	@BeforeClass
	public static void read() throws Exception {
		wrapped = new WSDL(StructuralMediatorTest.class.getResource("/calculator/wrapped.wsdl"), WebProtocol.SOAP_UNDEFINED);
		rpc = new WSDL(StructuralMediatorTest.class.getResource("/calculator/rpc.wsdl"), WebProtocol.SOAP_UNDEFINED);
	}

	private static IWSDLType type(String element) {
		return wrapped.getTypes().getGlobalElement(element);
	}

	/**
	 * ab builds the flat request that add expects, and nested wraps any message one level deeper
	 * under x.
	 */
	private static DaiosMessage ab(int a, int b) {
		DaiosMessage m = new DaiosMessage();
		m.setInt("a", a);
		m.setInt("b", b);
		return m;
	}

	private static DaiosMessage nested(DaiosMessage inner) {
		DaiosMessage m = new DaiosMessage();
		m.setComplex("x", inner);
		return m;
	}

	private static Object mediate(StructuralMediator mediator, DaiosMessage m, String element) throws Exception {
		return mediator.transformToService(new DaiosMessageGrounding(m), type(element)).getGrounding();
	}

	@Test
	public void removesALevelAndFillsMissingFields() throws Exception {
		StructuralMediator mediator = new StructuralMediator();
		// {x: {a: 1, b: 2}} loses its x level to match add.
		assertEquals("{a: 1, b: 2}", mediate(mediator, nested(ab(1, 2)), "add").toString());
		// A second run of the same mediator with 7 and 8 must not carry over values from the first
		// call.
		assertEquals("each call keeps its own values", "{a: 7, b: 8}", mediate(mediator, nested(ab(7, 8)), "add").toString());
		DaiosMessage onlyA = new DaiosMessage();
		onlyA.setInt("a", 1);
		// A missing simple field b is added with an empty value, which prints as "b: ".
		assertEquals("{a: 1, b: }", mediate(mediator, onlyA, "add").toString());
	}

	@Test
	public void repairsSameShapedFieldsEachWithItsOwnValues() throws Exception {
		IWSDLType segment = new WSDL(getClass().getResource("/converters.wsdl"), WebProtocol.SOAP_UNDEFINED)
				.getTypes().getGlobalElement("segment");
		DaiosMessage from = new DaiosMessage();
		from.setInt("x", 3);
		DaiosMessage to = new DaiosMessage();
		to.setInt("x", 8);
		DaiosMessage both = new DaiosMessage();
		both.setComplex("from", from);
		both.setComplex("to", to);
		StructuralMediator mediator = new StructuralMediator();
		// from and to share one type and each lacks y. Each gets its own empty y and keeps its own
		// x, 3 and 8.
		assertEquals("{from: {x: 3, y: }, to: {x: 8, y: }}",
				mediator.transformToService(new DaiosMessageGrounding(both), segment).getGrounding().toString());
		both.remove("to");
		// A missing complex field is filled differently from a missing simple one: the new to gets
		// x and y as 0, while from still gets an empty y.
		assertEquals("{from: {x: 3, y: }, to: {x: 0, y: 0}}",
				mediator.transformToService(new DaiosMessageGrounding(both), segment).getGrounding().toString());
	}

	@Test
	public void keepsWhatItCannotRepairAndCountsEmptyArrays() throws Exception {
		DaiosMessage item = new DaiosMessage();
		item.setInt("item", 5);
		DaiosMessage values = new DaiosMessage();
		values.setComplex("values", item);
		StructuralMediator mediator = new StructuralMediator();
		// sum expects values as an array, yet a single message in its place is left unchanged.
		assertEquals("a single item against an array", "{values: {item: 5}}", mediate(mediator, values, "sum").toString());
		values.setInt("extra", 1);
		int sum = mediator.similarity(new DaiosMessageGrounding(values), type("sum"));
		// Even with an extra field as well, similarity must not drop below zero.
		assertTrue("no negative distance: " + sum, sum >= 0);

		DaiosMessage emptyList = new DaiosMessage();
		emptyList.setComplexArray("list", new DaiosMessage[0]);
		DaiosMessage ab = new DaiosMessage();
		ab.setInt("a", 1);
		ab.setComplex("b", emptyList);
		// b holds a message with only an empty array, and the result shows b empty, as when b is
		// missing.
		assertEquals("{a: 1, b: }", mediate(mediator, ab, "add").toString());
	}

	@Test
	public void ranksTheNearerTypeFirst() throws Exception {
		StructuralMediator mediator = new StructuralMediator();
		int add = mediator.similarity(new DaiosMessageGrounding(ab(1, 2)), type("add"));
		int concat = mediator.similarity(new DaiosMessageGrounding(ab(1, 2)), type("concat"));
		// Lower means nearer: a and b match add's fields, whereas concat takes first and second.
		assertTrue(add + " < " + concat, add < concat);
	}

	@Test
	public void answersInTheShapeOfTheOlderRpcService() throws Exception {
		// Given the rpc description, the request is still shaped as add with a and b, and the
		// answer passes back unchanged as result 5.
		StructuralMediator mediator = new StructuralMediator(rpc);
		assertEquals("{a: 1, b: 2}", mediate(mediator, ab(1, 2), "add").toString());
		DaiosMessage answer = new DaiosMessage();
		answer.setInt("result", 5);
		assertEquals("{result: 5}",
				mediator.transformFromService(new DaiosMessageGrounding(answer), type("addResponse")).getGrounding().toString());
	}

	@Test(expected = UnsupportedGroundingException.class)
	public void refusesXmlGroundings() throws Exception {
		// An AXIOM element grounding is refused; the mediator handles DaiosMessage groundings.
		new StructuralMediator().transformToService(
				new OMElementGrounding(OMAbstractFactory.getOMFactory().createOMElement("add", null)), type("add"));
	}
}
