/*
 * Checks that WSDLStructuralMatcher picks the input message whose fields match a DaiosMessage and
 * maps it to its operation. It also checks that a message matching several inputs equally is
 * refused, and that the default mediator accepts only DaiosMessage groundings. Each test gets a
 * fresh matcher and mediator list over the wrapped calculator WSDL.
 */
package at.ac.tuwien.infosys.dsg.daios.wsdl.matcher;

import static org.junit.Assert.assertEquals;

import at.ac.tuwien.infosys.dsg.daios.exceptions.AmbigiousException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.WebProtocol;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDL;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLUtil;
import at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom.OMElementGrounding;

import java.util.Collections;
import java.util.List;

import org.apache.axiom.om.OMAbstractFactory;
import org.junit.Before;
import org.junit.Test;

public class WSDLStructuralMatcherTest {

	private WSDL wsdl;
	private WSDLStructuralMatcher matcher;
	private List<IMediator> mediators;

	@Before
	public void setUp() throws Exception {
		wsdl = new WSDL(getClass().getResource("/calculator/wrapped.wsdl"), WebProtocol.SOAP_UNDEFINED);
		matcher = new WSDLStructuralMatcher(wsdl);
		// One default mediator, made from the same WSDL as the matcher.
		mediators = Collections.singletonList(WSDLUtil.getDefaultMediator(wsdl));
	}

	@Test
	public void picksTheInputMessageWithTheSameFields() throws Exception {
		DaiosMessage m = new DaiosMessage();
		m.setInt("a", 1);
		m.setInt("b", 2);
		// Fields a and b fit addRequest. getOperation then goes back from that message to the
		// operation "add".
		assertEquals("addRequest", matcher.getSimilarMsg(m, mediators).getMessageName());
		assertEquals("add", matcher.getOperation(matcher.getSimilarMsg(m, mediators)).getName());

		DaiosMessage c = new DaiosMessage();
		c.setString("first", "x");
		c.setString("second", "y");
		assertEquals("concat", matcher.getOperation(matcher.getSimilarMsg(c, mediators)).getName());
	}

	@Test(expected = AmbigiousException.class)
	public void aTieIsAmbiguous() throws Exception {
		// An empty message has no fields to tell the inputs apart, so the matcher throws
		// AmbigiousException instead of choosing one.
		matcher.getSimilarMsg(new DaiosMessage(), mediators);
	}

	@Test(expected = UnsupportedGroundingException.class)
	public void theDefaultMediatorTakesOnlyDaiosMessages() throws Exception {
		// An OMElement grounding is refused with UnsupportedGroundingException before any mapping
		// onto the "add" type.
		mediators.get(0).transformToService(new OMElementGrounding(OMAbstractFactory.getOMFactory().createOMElement("x", null)),
				wsdl.getTypes().getGlobalElement("add"));
	}
}
