/*
 * Runs the REST invoker against the local calculator service that Axis2ServiceInvokerTest manages,
 * reusing its static service, helpers and received-line log. Without an example document the
 * message goes as a GET query. With the example add.xml it goes by POST, and setHTTPMethod
 * switches between the two. Covers request-response, one-way, callback and poll calls, and the
 * failures from a non-XML example, a missing endpoint and a nested field that GET cannot carry.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2;

import static org.junit.Assert.assertEquals;

import at.ac.tuwien.infosys.dsg.daios.exceptions.InvocationException;
import at.ac.tuwien.infosys.dsg.daios.framework.DaiosInterceptor;
import at.ac.tuwien.infosys.dsg.daios.framework.PollObject;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IDaiosCallback;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IServiceFrontendImplementor;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Axis2RESTInvokerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startService() throws Exception {
		// Starts the shared service through the other test class, so both classes use one start
		// and stop routine.
		Axis2ServiceInvokerTest.startService();
	}

	@AfterClass
	public static void stopService() {
		Axis2ServiceInvokerTest.stopService();
	}

	private static IServiceFrontendImplementor rest(String example) throws Exception {
		String base = Axis2ServiceInvokerTest.service.getAddress() + "/calculator/rest/";
		// The example URL, when given, is the add.xml resource. The endpoint is always set to the
		// add resource, separately from the example.
		IServiceFrontendImplementor imp = Axis2InvokerTable.getInstance("REST", example == null ? null : new URL(base + example), null);
		imp.setEndpointAddress(new URL(base + "add"));
		return imp;
	}

	@Test
	public void addsByGetAndByPostAfterTheExample() throws Exception {
		// With no example, 2 + 3 is sent by GET and the answer is read back as {result: 5}.
		assertEquals("{result: 5}", rest(null).requestResponse(Axis2ServiceInvokerTest.ab(2, 3), null).toString());
		assertEquals("{result: 9}", rest("add.xml").requestResponse(Axis2ServiceInvokerTest.ab(4, 5), null).toString());

		Axis2RESTInvoker switched = (Axis2RESTInvoker) rest("add.xml");
		switched.setHTTPMethod("GET");
		assertEquals("{result: 3}", switched.requestResponse(Axis2ServiceInvokerTest.ab(1, 2), null).toString());
		switched.setHTTPMethod("POST");
		assertEquals("{result: 7}", switched.requestResponse(Axis2ServiceInvokerTest.ab(3, 4), null).toString());
		// The last setHTTPMethod call is what ends up in the Axis2 options under HTTP_METHOD.
		assertEquals("POST after GET", "POST", switched.getAxis2Options().getProperty("HTTP_METHOD"));
	}

	@Test(expected = InvocationException.class)
	public void anExampleThatIsNoXmlFailsTheCall() throws Exception {
		File example = folder.newFile("add.txt");
		Files.write(example.toPath(), "not xml".getBytes());
		// The non-XML file lives in the JUnit temporary folder, which is removed after the test.
		// The test expects InvocationException somewhere along this sequence.
		IServiceFrontendImplementor imp = Axis2InvokerTable.getInstance("REST", example.toURI().toURL(), new DaiosInterceptor());
		imp.setEndpointAddress(new URL(Axis2ServiceInvokerTest.service.getAddress() + "/calculator/rest/add"));
		imp.requestResponse(Axis2ServiceInvokerTest.ab(2, 3), null);
	}

	@Test
	public void oneWayCallbackAndPollObject() throws Exception {
		rest(null).fireAndForget(Axis2ServiceInvokerTest.ab(20, 22), null);
		// A one-way call returns no answer, so the test waits for the service to log "rest add 20
		// 22".
		Axis2ServiceInvokerTest.awaitReceived("rest add 20 22");

		CompletableFuture<DaiosMessage> result = new CompletableFuture<DaiosMessage>();
		rest(null).callback(Axis2ServiceInvokerTest.ab(1, 1), new IDaiosCallback() {
			public void onComplete(DaiosMessage m) {
				result.complete(m);
			}

			public void onError(Exception e) {
				result.completeExceptionally(e);
			}
		}, null);
		// The callback completes the future on success or fails it on error, and await waits at
		// most 10 seconds.
		assertEquals("{result: 2}", Axis2ServiceInvokerTest.await(result).toString());

		PollObject po = rest("add.xml").pollObjectCall(Axis2ServiceInvokerTest.ab(1, 2), null);
		// Polls at most 200 times at 50 ms each, about 10 seconds, before checking the result.
		for (int i = 0; i < 200 && !po.isArrived(); i++) {
			Thread.sleep(50);
		}
		// The failure message shows po.getError(), so a failed call reports its cause.
		assertEquals(String.valueOf(po.getError()), "{result: 3}", String.valueOf(po.getResult()));
	}

	@Test(expected = InvocationException.class)
	public void withoutEndpointTheCallFails() throws Exception {
		// No endpoint was set and there is no example, so the call fails with InvocationException.
		Axis2InvokerTable.getInstance("REST", null, null).requestResponse(Axis2ServiceInvokerTest.ab(2, 3), null);
	}

	@Test(expected = InvocationException.class)
	public void aNestedFieldCannotGoByGet() throws Exception {
		DaiosMessage m = new DaiosMessage();
		m.setComplex("inner", Axis2ServiceInvokerTest.ab(2, 3));
		// A nested message has no query-string form, so the GET call fails with
		// InvocationException.
		rest(null).requestResponse(m, null);
	}
}
