/*
 * Pairs an integer distance with a DaiosMessage. toString prints the distance, a newline, then the
 * message, so the message must be non-null there.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.structuralMediator;

import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;

public class EditScript {
	private int distance;
	private DaiosMessage message;

	public EditScript(int distance, DaiosMessage message) {
		this.distance = distance;
		this.message = message;

	}

	public int getDistance() {
		return distance;
	}

	public DaiosMessage getMessage() {
		return message;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(distance);
		sb.append("\n");
		sb.append(message.toString());
		return sb.toString();
	}
}
