/*
 * Tests the script mediator, which rewrites XML requests and answers with XSLT stylesheets from
 * /scripts, and the factory that turns stylesheets into transformations. The call test starts its
 * own calculator service and stops it in finally, so the server is shut down even when an
 * assertion fails. The Axis2 implementor reads the wrapped WSDL from that service.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.scriptMediator;

import static org.junit.Assert.assertEquals;

import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IServiceFrontendImplementor;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessageGrounding;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.Axis2InvokerTable;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom.OMUtil;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.transformation.TransformationFactory;

import calculator.CalculatorService;

import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.xml.transform.TransformerConfigurationException;

import org.junit.Test;

public class ScriptMediatorTest {

	private static URL script(String name) {
		return ScriptMediatorTest.class.getResource("/scripts/" + name + ".xslt");
	}

	@Test
	public void scriptsRewriteRequestAndAnswerOfAnXmlCall() throws Exception {
		CalculatorService service = CalculatorService.start(0);
		try {
			IServiceFrontendImplementor imp = Axis2InvokerTable.getInstance("SOAP",
					new URL(service.getAddress() + "/calculator/wrapped.wsdl"), null);
			// One mediator holds both stylesheets. The in script must turn <plus> with x and y
			// into the service's request, and the out script must turn its answer into <total>: 2
			// + 3 gives 5.
			List<IMediator> scripts = Collections.singletonList(new ScriptMediator(script("in"), script("out")));
			assertEquals("<total>5</total>",
					imp.requestResponse(OMUtil.getRootNode("<plus><x>2</x><y>3</y></plus>"), scripts).toString());
			// A second call, 40 + 2 giving 42, shows the scripts run on each call and not only the
			// first.
			assertEquals("each call is rewritten", "<total>42</total>",
					imp.requestResponse(OMUtil.getRootNode("<plus><x>40</x><y>2</y></plus>"), scripts).toString());
		} finally {
			service.stop();
		}
	}

	@Test(expected = UnsupportedGroundingException.class)
	public void daiosMessagesAreRefused() throws Exception {
		// A DaiosMessage grounding makes transformToService throw UnsupportedGroundingException; a
		// null out script and a null type are enough to reach that check.
		new ScriptMediator(script("in"), null).transformToService(new DaiosMessageGrounding(new DaiosMessage()), null);
	}

	@Test
	public void onlyWellFormedXsltIsAMapping() throws Exception {
		try {
			// A stylesheet handed over with a media type other than XSLT is refused with
			// IllegalArgumentException.
			TransformationFactory.getTransformation(script("in").openStream(), "text/javascript");
			throw new AssertionError("not XSLT");
		} catch (IllegalArgumentException e) {
			// expected
		}
		try {
			// A stylesheet that cannot be compiled fails when the transformation is created, with
			// TransformerConfigurationException.
			TransformationFactory.getTransformation(getClass().getResource("/sawsdl/broken.xslt").toExternalForm());
			throw new AssertionError("broken stylesheet");
		} catch (TransformerConfigurationException e) {
			// expected
		}
	}
}
