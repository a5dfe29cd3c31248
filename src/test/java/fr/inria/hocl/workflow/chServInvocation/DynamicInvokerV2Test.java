/*
 * Drives DynamicInvokerV2 and the native frontend against one calculator service that is started
 * before all tests and stopped after them. invoke takes a WSDL URL, an operation name, and
 * parameter values and names as parallel string arrays. It returns an HOCL solution, or null for a
 * one-way operation; invokeOldVersion returns the answer as text.
 */
package fr.inria.hocl.workflow.chServInvocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import at.ac.tuwien.infosys.dsg.daios.exceptions.InvocationException;
import at.ac.tuwien.infosys.dsg.daios.framework.ServiceFrontend;
import at.ac.tuwien.infosys.dsg.daios.framework.ServiceFrontendFactory;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daiosPlugins.structuralMediator.StructuralMediator;

import calculator.CalculatorService;

import java.net.URL;

import javax.xml.namespace.QName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DynamicInvokerV2Test {

	/**
	 * Class name of the native invoker's frontend factory, which ServiceFrontendFactory looks up
	 * by name.
	 */
	static final String NATIVE = "at.ac.tuwien.infosys.dsg.daiosPlugins.nativeInvoker.NativeServiceInvokerFactory";

	private static CalculatorService service;
	private final DynamicInvokerV2 invoker = new DynamicInvokerV2();

	@BeforeClass
	public static void startService() throws Exception {
		service = CalculatorService.start(0);
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	private static String wsdl(String name) {
		return service.getAddress() + "/calculator/" + name + ".wsdl";
	}

	private static String[] strings(String... s) {
		return s;
	}

	@Test
	public void addsAsSolutionAndAsText() throws Exception {
		// Values arrive as strings and must be converted to the schema types: "2" and "3" for a
		// and b give 5.
		assertEquals("<\"result\":5>", invoker.invoke(wsdl("wrapped"), "add", strings("2", "3"), strings("a", "b")).toString());
		assertEquals("5", invoker.invokeOldVersion(wsdl("wrapped"), "add", strings("2", "3"), strings("a", "b")));
	}

	@Test
	public void concatSumMultiplyAndRpcAdd() throws Exception {
		assertEquals("xy", invoker.invokeOldVersion(wsdl("wrapped"), "concat", strings("x", "y"), strings("first", "second")));
		// An array is passed flat: arrayLength_item gives the count, 3, and arrayElem0_item to
		// arrayElem2_item give the items 1, 2 and 3, which sum to 6.
		assertEquals("<\"result\":6>", invoker.invoke(wsdl("wrapped"), "sum", strings("3", "1", "2", "3"),
				strings("arrayLength_item", "arrayElem0_item", "arrayElem1_item", "arrayElem2_item")).toString());
		// The same invoker handles bare and rpc styles; bare multiply answers with product, 2 × 3
		// = 6.
		assertEquals("<\"product\":6>", invoker.invoke(wsdl("bare"), "multiply", strings("2", "3"), strings("a", "b")).toString());
		assertEquals("<\"result\":5>", invoker.invoke(wsdl("rpc"), "add", strings("2", "3"), strings("a", "b")).toString());
	}

	@Test
	public void oneWayReturnsNull() throws Exception {
		// ping is one-way, so invoke can return before the service has logged it. The loop checks
		// the log every 50 ms, up to 100 times, about five seconds.
		assertNull(invoker.invoke(wsdl("wrapped"), "ping", strings("hocl"), strings("message")));
		for (int i = 0; i < 100 && !service.getReceived().contains("ping hocl"); i++) {
			Thread.sleep(50);
		}
		assertEquals(true, service.getReceived().contains("ping hocl"));
	}

	@Test
	public void wrongParametersAreRefused() throws Exception {
		// Three values with two names, or three names where add takes a and b, must both fail with
		// the same message.
		for (String[] names : new String[][] {strings("a", "c"), strings("a", "b", "c")}) {
			try {
				invoker.invoke(wsdl("wrapped"), "add", strings("2", "3", "4"), names);
				fail(String.join(",", names));
			} catch (InvocationException e) {
				assertEquals("Wrong number of parameters to use.", e.getMessage());
			}
		}
	}

	@Test
	public void nativeFrontendWithAStructuralMediator() throws Exception {
		ServiceFrontend frontend = ServiceFrontendFactory.getFactory(NATIVE).createFrontend(new URL(wsdl("wrapped")));
		frontend.addMediator(new StructuralMediator());
		frontend.setWSDLOperationName(new QName("add"));
		DaiosMessage inner = new DaiosMessage();
		inner.setInt("a", 2);
		inner.setInt("b", 3);
		DaiosMessage request = new DaiosMessage();
		request.setComplex("x", inner);
		// The structural mediator removes the x level before the call, and the SOAP answer carries
		// result as Integer 5.
		assertEquals(5, frontend.requestResponse(request).get("result"));
	}

	@Test
	public void restFrontendAddsByGet() throws Exception {
		// Without a WSDL, the frontend is created bare and given the REST address. Here result is
		// the String "5", unlike the Integer from the SOAP call.
		ServiceFrontend frontend = ServiceFrontendFactory.getFactory(NATIVE).createFrontend();
		frontend.setEndpointAddress(new URL(service.getAddress() + "/calculator/rest/add"));
		DaiosMessage request = new DaiosMessage();
		request.setInt("a", 2);
		request.setInt("b", 3);
		assertEquals("5", frontend.requestResponse(request).get("result"));
	}
}
