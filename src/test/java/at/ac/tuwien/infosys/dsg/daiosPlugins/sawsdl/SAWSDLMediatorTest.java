package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.infosys.dsg.daios.framework.ServiceFrontend;
import at.ac.tuwien.infosys.dsg.daios.framework.ServiceFrontendFactory;
import at.ac.tuwien.infosys.dsg.daios.framework.WebProtocol;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessageGrounding;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDL;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces.IDaiosOntology;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdlParser.ISAWSDLParser;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdlParser.SAWSDLParserFactory;
import at.ac.tuwien.infosys.dsg.daiosPlugins.simpleOntology.SimpleOntology;

import calculator.CalculatorService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

import javax.xml.namespace.QName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SAWSDLMediatorTest {

	/**
	 * A class rule, so the folder lasts across all tests and is deleted after the last one; the
	 * ontology file must exist until start has loaded it.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static CalculatorService service;
	private static IDaiosOntology ontology;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system choose a free port, and getAddress reports it, so no test depends
		// on a fixed port.
		service = CalculatorService.start(0);
		File file = folder.newFile("onto.ser");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			// The ontology content is an empty SemanticMessage, so every concept looked up in it
			// is unknown.
			out.writeObject(new SemanticMessage());
		}
		ontology = SimpleOntology.load(file.toURI().toURL().toExternalForm());
	}

	@AfterClass
	public static void stop() {
		service.stop();
	}

	private static URL annotated(String name) {
		// getResource gives null for a name that is not on the class path.
		return SAWSDLMediatorTest.class.getResource("/sawsdl/" + name + ".wsdl");
	}

	private static WSDL wsdl(String name) throws Exception {
		return new WSDL(annotated(name), WebProtocol.SOAP_UNDEFINED);
	}

	private static DaiosMessage add(SAWSDLMediator mediator, DaiosMessage request) throws Exception {
		ServiceFrontend frontend = ServiceFrontendFactory.getFactory(
				"at.ac.tuwien.infosys.dsg.daiosPlugins.nativeInvoker.NativeServiceInvokerFactory").createFrontend(annotated("calculator"));
		// The annotated WSDL is read from the class path rather than from the service, so the
		// endpoint is set by hand to the running service.
		frontend.setEndpointAddress(new URL(service.getAddress() + "/calculator/soap"));
		frontend.setWSDLOperationName(new QName("add"));
		frontend.addMediator(mediator);
		return frontend.requestResponse(request);
	}

	@Test
	public void lowersTheRequestAndLiftsTheAnswer() throws Exception {
		DaiosMessage request = new DaiosMessage();
		// The caller uses its own field names. The service log must then show a=2 and b=3, so
		// lowering has renamed them.
		request.setInt("summand1", 2);
		request.setInt("summand2", 3);
		DaiosMessage answer = add(new SAWSDLMediator(ontology, wsdl("calculator")), request);
		// sum is compared with the String "5", not an Integer, so the lifted answer carries text.
		assertEquals("5", answer.get("sum"));
		assertTrue(service.getReceived().contains("add {a=2, b=3}"));
	}

	@Test
	public void mediatesBetweenTheOlderAndTheNewerService() throws Exception {
		DaiosMessage request = new DaiosMessage();
		request.setInt("x", 4);
		request.setInt("y", 5);
		// With calculator-v1 as the third argument, a request in x and y still reaches add, and
		// the answer comes back with total as its only field: 4 + 5 gives 9.
		DaiosMessage answer = add(new SAWSDLMediator(ontology, wsdl("calculator"), wsdl("calculator-v1")), request);
		assertEquals("[total]", java.util.Collections.list(answer.getNames()).toString());
		assertEquals("9", answer.get("total"));

		WSDL newer = wsdl("calculator");
		SAWSDLMediator mediator = new SAWSDLMediator(ontology, newer, wsdl("calculator"));
		DaiosMessage ab = new DaiosMessage();
		ab.setInt("a", 4);
		ab.setInt("b", 5);
		// similarity works as a distance: a and b fit the add element better than concat, so add
		// must score lower.
		int add = mediator.similarity(new DaiosMessageGrounding(ab), newer.getTypes().getGlobalElement("add"));
		int concat = mediator.similarity(new DaiosMessageGrounding(ab), newer.getTypes().getGlobalElement("concat"));
		assertTrue(add + " < " + concat, add < concat);
	}

	@Test
	public void parserAnswersByName() throws Exception {
		// PARSER_FAC names the same parser factory the mediator uses.
		ISAWSDLParser parser = SAWSDLParserFactory.getFactory(SAWSDLMediator.PARSER_FAC).createParser(annotated("calculator").toExternalForm());
		assertEquals("urn:calc-onto#Summand1", parser.getModelReferenceFromElement("a"));
		assertEquals("urn:calc-onto#Addition", parser.getModelReferenceFromElement("add"));
		assertEquals("urn:calc-onto#Numbers", parser.getModelReferenceFromType("ArrayOfInt"));
		// This parser returns lowering and lifting references resolved against the WSDL's own URL,
		// while the fast parser returns them as written.
		assertEquals(new URL(annotated("calculator"), "add-lowering.xslt").toExternalForm(), parser.getLoweringFromElement("add"));
		assertEquals(new URL(annotated("calculator"), "add-lifting.xslt").toExternalForm(), parser.getLiftingFromElement("addResponse"));
		// A name without a reference of the requested kind gives null rather than an exception.
		assertNull(parser.getModelReferenceFromElement("first"));
		assertNull(parser.getLoweringFromElement("concat"));
		assertNull(parser.getModelReferenceFromType("add"));
	}

	@Test
	public void annotatesAnswersAndPassesOverWhatHasNoMapping() throws Exception {
		WSDL wsdl = wsdl("calculator");
		SAWSDLMediator mediator = new SAWSDLMediator(ontology, wsdl);
		DaiosMessage answer = new DaiosMessage();
		answer.setString("result", "xy");
		// Lifting a concat answer gives a SemanticMessage whose result field carries the concept
		// from the schema annotation.
		SemanticMessage annotated = (SemanticMessage) mediator.transformFromService(new DaiosMessageGrounding(answer),
				wsdl.getTypes().getGlobalElement("concatResponse")).getGrounding();
		assertEquals("urn:calc-onto#Result", annotated.getConcept("result"));

		IGrounding concat = new DaiosMessageGrounding(new DaiosMessage());
		// With no lowering, the grounding object passes through unchanged, which is checked by
		// identity.
		assertSame("no lowering for concat", concat, mediator.transformToService(concat, wsdl.getTypes().getGlobalElement("concat")));
		// sum's lowering does not point to a stylesheet, and transformToService then returns null
		// instead of throwing.
		assertNull("sum's lowering is no stylesheet", mediator.transformToService(concat, wsdl.getTypes().getGlobalElement("sum")));
	}
}
