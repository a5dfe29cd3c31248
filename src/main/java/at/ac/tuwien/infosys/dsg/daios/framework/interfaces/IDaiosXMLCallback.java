/*
 * Like IDaiosCallback, but the result arrives as a raw Axiom XML element.
 */
package at.ac.tuwien.infosys.dsg.daios.framework.interfaces;

import org.apache.axiom.om.OMElement;

public interface IDaiosXMLCallback {

	public void onComplete(OMElement element);
	public void onError(Exception exception);
}
