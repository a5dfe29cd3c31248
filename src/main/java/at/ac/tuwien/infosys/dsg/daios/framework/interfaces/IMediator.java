/*
 * Adapts a grounding to and from the shape a service's WSDL type expects, in both directions.
 */
package at.ac.tuwien.infosys.dsg.daios.framework.interfaces;

import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;

public interface IMediator {
	
	/**
	 * Returns an integer score for how well the grounding fits the type; each method throws
	 * UnsupportedGroundingException when it cannot handle the grounding.
	 */
	int similarity(IGrounding grounding, IWSDLType type) throws UnsupportedGroundingException;
	
	IGrounding transformToService(IGrounding grounding, IWSDLType type) throws UnsupportedGroundingException;
	
	IGrounding transformFromService(IGrounding grounding, IWSDLType type) throws UnsupportedGroundingException;
}
