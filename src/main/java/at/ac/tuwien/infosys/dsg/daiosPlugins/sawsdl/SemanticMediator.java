/*
 * Declares the three operations that SAWSDLMediator forwards its IMediator calls to, so each
 * instance delegates to one strategy: lowering only, or lifting then lowering.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl;

import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;

public abstract class SemanticMediator {
	/**
	 * Returns a distance, lower meaning closer; LiftingLoweringMediator returns Integer.MAX_VALUE
	 * when lifting is ambiguous.
	 */
	public abstract int similarity(IGrounding m, IWSDLType type)
		throws UnsupportedGroundingException;

	/**
	 * The shown implementations return null when a transformation throws.
	 */
	public abstract IGrounding transformToService(IGrounding message, IWSDLType type)
		throws UnsupportedGroundingException;

	public abstract IGrounding transformFromService(IGrounding m, IWSDLType type)
		throws UnsupportedGroundingException;
}
