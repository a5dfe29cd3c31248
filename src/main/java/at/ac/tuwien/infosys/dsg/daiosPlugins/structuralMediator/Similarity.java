/*
 * Result of a distance computation: the distance and the message it produced, compared by both
 * values together.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.structuralMediator;

import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;

public class Similarity {
	private int distance;
	private DaiosMessage message;

	public Similarity(int distance, DaiosMessage message) {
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

	public boolean equals(Object o) {
		if (!(o instanceof Similarity)) {
			return false;
		}

		Similarity sim = (Similarity) o;
		if (sim.distance == this.distance && sim.message.equals(this.message)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Mixes both parts used by equals; for example, distance 2 adds 64 to the message's hash.
	 * Equal objects hash alike, though different pairs may still collide.
	 */
	public int hashCode() {
		return this.message.hashCode() + 32 * this.distance;
	}
}
