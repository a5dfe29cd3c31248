/*
 * Applies optional XSLT scripts to OMElement messages: one script for requests going to the
 * service, one for responses coming back. Each direction has a script stream and an on/off flag.
 * The flag starts on only when that stream is given, and mediateIn or mediateOut can flip it
 * later. On the first transform in a direction, the stream is turned into an ITransformation that
 * is cached and reused. Any failure during transformation is printed, and the message passes
 * through unchanged.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.scriptMediator;

import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces.ITransformation;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.transformation.TransformationFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.axiom.om.OMElement;

public class ScriptMediator implements IMediator {
	/**
	 * Script sources. Null means no mediation in that direction, even if its flag is later set
	 * true.
	 */
	private InputStream inScript = null, outScript = null;
	/**
	 * Each is built lazily from the matching script on first use, then reused for every later
	 * message in that direction.
	 */
	private ITransformation inTransformation = null, outTransformation = null;
	private boolean toMediateIn = false, toMediateOut = false;

	/**
	 * Opens both URLs at once, so an unreachable script fails here with IOException rather than at
	 * the first message.
	 */
	public ScriptMediator(URL inScript, URL outScript) throws IOException {
		if (inScript != null) {
			this.inScript = inScript.openStream();
			toMediateIn = true;
		}
		if (outScript != null) {
			this.outScript = outScript.openStream();
			toMediateOut = true;
		}
	}

	public ScriptMediator(InputStream inScript, InputStream outScript) {
		this.inScript = inScript;
		this.outScript = outScript;
		if (inScript != null) {
			toMediateIn = true;
		}
		if (outScript != null) {
			toMediateOut = true;
		}
	}

	public void mediateIn(boolean toMediate) {
		toMediateIn = toMediate;
	}

	public void mediateOut(boolean toMediate) {
		toMediateOut = toMediate;
	}

	public int similarity(IGrounding msg, IWSDLType type) throws UnsupportedGroundingException {
		return -1;
	}


	public IGrounding transformFromService(IGrounding message, IWSDLType type) throws UnsupportedGroundingException {
		if (!toMediateOut) {
			return message;
		}
		if (outScript == null) {
			return message;
		}

		// This check runs only after the flag and script tests, so a disabled direction passes a
		// grounding of any type straight through.
		if (!(message.getGroundingType().equals(OMElement.class))) {
			throw new UnsupportedGroundingException(OMElement.class, message.getGroundingType());
		}

		try {

			if (outTransformation == null) {
				outTransformation = TransformationFactory.getTransformation(
						outScript,
						TransformationFactory.XSLT_MIME_TYPE);
			}
			return outTransformation.transform(message);
		} catch (Exception e) {
			e.printStackTrace();
			return message;
		}
	}

	public IGrounding transformToService(IGrounding message, IWSDLType type) throws UnsupportedGroundingException {
		if (!toMediateIn) {
			return message;
		}
		if (inScript == null) {
			return message;
		}

		if (!(message.getGroundingType().equals(OMElement.class))) {
			throw new UnsupportedGroundingException(OMElement.class, message.getGroundingType());
		}

		try {
			if (inTransformation == null) {
				inTransformation = TransformationFactory.getTransformation(
						inScript,
						TransformationFactory.XSLT_MIME_TYPE);
			}
			return inTransformation.transform(message);
		} catch (Exception e) {
			e.printStackTrace();
			return message;
		}
	}

}
