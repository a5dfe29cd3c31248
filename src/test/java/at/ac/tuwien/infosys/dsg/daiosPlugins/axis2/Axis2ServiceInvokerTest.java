/*
 * Starts a local calculator service once per class and calls it over SOAP, through invokers from
 * Axis2InvokerTable for the wrapped, bare and rpc WSDL variants. DaiosMessage inputs are mapped by
 * the WSDL's default mediator, while raw OMElement inputs are sent with an empty mediator list. It
 * covers request-response, one-way, callback and poll calls, the order of interceptor events, and
 * a service fault ending the call. The static service field and the helpers are shared with
 * Axis2RESTInvokerTest, which starts and stops the service through these same methods.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.ac.tuwien.infosys.dsg.daios.exceptions.InvocationException;
import at.ac.tuwien.infosys.dsg.daios.framework.DaiosInterceptor;
import at.ac.tuwien.infosys.dsg.daios.framework.PollObject;
import at.ac.tuwien.infosys.dsg.daios.framework.XMLPollObject;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IDaiosCallback;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IDaiosXMLCallback;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IServiceFrontendImplementor;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLUtil;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom.OMUtil;

import calculator.CalculatorService;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class Axis2ServiceInvokerTest {

	/**
	 * Set by startService and used by every helper, so the helpers work only between startService
	 * and stopService.
	 */
	static CalculatorService service;

	@BeforeClass
	public static void startService() throws Exception {
		service = CalculatorService.start(0);
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	static IServiceFrontendImplementor soap(String wsdl) throws Exception {
		// Builds the WSDL URL from the running service's address, without an interceptor.
		return Axis2InvokerTable.getInstance("SOAP", new URL(service.getAddress() + "/calculator/" + wsdl + ".wsdl"), null);
	}

	static List<IMediator> defaults(IServiceFrontendImplementor imp) {
		// One default mediator over the invoker's own WSDL, which lets a DaiosMessage be matched
		// and mapped onto an operation.
		return Collections.singletonList(WSDLUtil.getDefaultMediator(imp.getWSDL()));
	}

	/**
	 * A message with int fields a and b, which matches the add input structurally.
	 */
	static DaiosMessage ab(int a, int b) {
		DaiosMessage m = new DaiosMessage();
		m.setInt("a", a);
		m.setInt("b", b);
		return m;
	}

	static void awaitReceived(String line) throws InterruptedException {
		// Waits at most 100 × 50 ms, about 5 seconds. A one-way call gives no answer, so the
		// service's received log is the only evidence it arrived.
		for (int i = 0; i < 100 && !service.getReceived().contains(line); i++) {
			Thread.sleep(50);
		}
		// The failure message includes the whole log, to show what did arrive.
		assertTrue(service.getReceived() + " holds " + line, service.getReceived().contains(line));
	}

	static <T> T await(CompletableFuture<T> future) throws Exception {
		// Fails the test with TimeoutException after 10 seconds. A future completed by onError
		// rethrows as ExecutionException.
		return future.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void addsWithTheSetOperationAndWithTheMatchedOne() throws Exception {
		IServiceFrontendImplementor imp = soap("wrapped");
		// With no operation set, the fields a and b are matched to add. After setOperation, add is
		// used directly and gives 4 + 5 = 9.
		assertEquals("{result: 5}", imp.requestResponse(ab(2, 3), defaults(imp)).toString());
		imp.setOperation(new QName("add"));
		assertEquals("{result: 9}", imp.requestResponse(ab(4, 5), defaults(imp)).toString());
	}

	@Test
	public void concatSumMultiplyAndRpcAdd() throws Exception {
		IServiceFrontendImplementor imp = soap("wrapped");
		DaiosMessage concat = new DaiosMessage();
		// "x<" contains a markup character, so the answer "x<y" shows it was escaped and read back
		// intact.
		concat.setString("first", "x<");
		concat.setString("second", "y");
		assertEquals("{result: x<y}", imp.requestResponse(concat, defaults(imp)).toString());

		DaiosMessage values = new DaiosMessage();
		// sum takes a nested "values" message holding the int array "item", so the service returns
		// 1 + 2 + 3 = 6.
		values.setIntArray("item", new Integer[] {1, 2, 3});
		DaiosMessage sum = new DaiosMessage();
		sum.setComplex("values", values);
		imp.setOperation(new QName("sum"));
		assertEquals("{result: 6}", imp.requestResponse(sum, defaults(imp)).toString());

		IServiceFrontendImplementor bare = soap("bare");
		// The bare WSDL's operation for a and b multiplies and answers in field product: 2 × 3 =
		// 6.
		assertEquals("{product: 6}", bare.requestResponse(ab(2, 3), defaults(bare)).toString());
		IServiceFrontendImplementor rpc = soap("rpc");
		// The rpc result comes back typed, so get gives the Integer 5 rather than text.
		assertEquals(5, rpc.requestResponse(ab(2, 3), defaults(rpc)).get("result"));
	}

	@Test
	public void oneWayCallbackAndPollObject() throws Exception {
		IServiceFrontendImplementor imp = soap("wrapped");
		DaiosMessage ping = new DaiosMessage();
		ping.setString("message", "soap one-way");
		imp.fireAndForget(ping, defaults(imp));
		// The service logs "ping " followed by the message text.
		awaitReceived("ping soap one-way");

		CompletableFuture<DaiosMessage> result = new CompletableFuture<DaiosMessage>();
		imp.callback(ab(2, 3), new IDaiosCallback() {
			public void onComplete(DaiosMessage m) {
				result.complete(m);
			}

			public void onError(Exception e) {
				result.completeExceptionally(e);
			}
		}, defaults(imp));
		assertEquals("{result: 5}", await(result).toString());

		PollObject po = imp.pollObjectCall(ab(3, 3), defaults(imp));
		for (int i = 0; i < 200 && !po.isArrived(); i++) {
			Thread.sleep(50);
		}
		// Polls up to about 10 seconds for 3 + 3, then compares the printed result.
		assertEquals("{result: 6}", String.valueOf(po.getResult()));
	}

	@Test
	public void xmlForms() throws Exception {
		IServiceFrontendImplementor imp = soap("wrapped");
		// With no mediators, the OMElement payloads go to the service as written.
		List<IMediator> none = Collections.emptyList();
		// The payload is in the urn:calculator namespace. The answer is an addResponse element
		// whose first child holds "5".
		String add = "<add xmlns=\"urn:calculator\"><a>2</a><b>3</b></add>";
		OMElement answer = imp.requestResponse(OMUtil.getRootNode(add), none);
		assertEquals("addResponse", answer.getLocalName());
		assertEquals("5", answer.getFirstElement().getText());

		imp.fireAndForget(OMUtil.getRootNode("<ping xmlns=\"urn:calculator\"><message>xml one-way</message></ping>"), none);
		awaitReceived("ping xml one-way");

		CompletableFuture<OMElement> result = new CompletableFuture<OMElement>();
		imp.callback(OMUtil.getRootNode(add), new IDaiosXMLCallback() {
			public void onComplete(OMElement element) {
				result.complete(element);
			}

			public void onError(Exception e) {
				result.completeExceptionally(e);
			}
		}, none);
		assertEquals("5", await(result).getFirstElement().getText());

		XMLPollObject po = imp.pollObjectCall(OMUtil.getRootNode(add), none);
		for (int i = 0; i < 200 && !po.isArrived(); i++) {
			Thread.sleep(50);
		}
		// Only checks that some result arrived; the error is printed if none did.
		assertNotNull(String.valueOf(po.getError()), po.getResult());
	}

	@Test
	public void interceptorSeesTheEventsInOrder() throws Exception {
		final List<String> events = new ArrayList<String>();
		// The interceptor overrides six hooks and records each call, with the operation name or
		// the result where one is given.
		IServiceFrontendImplementor imp = Axis2InvokerTable.getInstance("SOAP",
				new URL(service.getAddress() + "/calculator/wrapped.wsdl"), new DaiosInterceptor() {
					public void beginInvocation(String style, String type, DaiosMessage m, IServiceFrontendImplementor i) {
						events.add("beginInvocation " + style + " " + type);
					}

					public void beginInputConversion(DaiosMessage m, at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLOperation op,
							at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLMessage in,
							at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType t, IServiceFrontendImplementor i) {
						events.add("beginInputConversion " + op.getName());
					}

					public void doHTTPInvocation(String endpoint, String request, IServiceFrontendImplementor i) {
						events.add("doHTTPInvocation");
					}

					public void receiveHTTPResult(String endpoint, String request, IServiceFrontendImplementor i, String response) {
						events.add("receiveHTTPResult");
					}

					public void finishedOutputConversion(DaiosMessage m, at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLOperation op,
							at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType t, IServiceFrontendImplementor i, String response,
							DaiosMessage result) {
						events.add("finishedOutputConversion " + result);
					}

					public void finishedInvocation(String style, String type, DaiosMessage m, IServiceFrontendImplementor i,
							DaiosMessage result) {
						events.add("finishedInvocation " + result);
					}
				});
		imp.requestResponse(ab(2, 3), defaults(imp));
		// Expected order: invocation begins, input is converted for add, the HTTP request goes out
		// and its response comes back, then output conversion finishes and the invocation ends,
		// both with {result: 5}.
		assertEquals("[beginInvocation SOAP requestResponse, beginInputConversion add, doHTTPInvocation, receiveHTTPResult, "
				+ "finishedOutputConversion {result: 5}, finishedInvocation {result: 5}]", events.toString());
	}

	@Test
	public void aFaultFromTheServiceEndsTheCall() throws Exception {
		IServiceFrontendImplementor imp = soap("wrapped");
		// The operation is set, so the one-field message is sent to add as it is. The service
		// answers with a fault, which surfaces as an InvocationException whose message contains
		// "Missing b".
		imp.setOperation(new QName("add"));
		DaiosMessage onlyA = new DaiosMessage();
		onlyA.setInt("a", 2);
		try {
			imp.requestResponse(onlyA, defaults(imp));
			fail("the service answers a fault");
		} catch (InvocationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Missing b"));
		}
	}
}
