/*
 * Receives the outcome of a callback-style call: either the result message or the exception that
 * ended it.
 */
package at.ac.tuwien.infosys.dsg.daios.framework.interfaces;

import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;

public interface IDaiosCallback {

	public void onComplete(DaiosMessage result);
	public void onError(Exception e);
}
