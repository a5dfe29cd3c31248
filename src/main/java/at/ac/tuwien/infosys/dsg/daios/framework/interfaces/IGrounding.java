/*
 * Pairs an opaque grounding object with its Class, so a caller can check the type before casting
 * the object.
 */
package at.ac.tuwien.infosys.dsg.daios.framework.interfaces;

public interface IGrounding {

    /**
     * @return the type of the grounding (e.g. REST Grounding)
     */
    public Class getGroundingType();

	/**
	 * @return the grounding
	 */
	public Object getGrounding();

}
