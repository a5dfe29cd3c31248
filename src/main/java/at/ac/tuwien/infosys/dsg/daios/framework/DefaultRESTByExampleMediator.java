package at.ac.tuwien.infosys.dsg.daios.framework;

import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;

import java.net.URL;

/**
 * The mediator of a REST frontend. A REST call is shaped by its example document (the invoker
 * reads it) or by the URL query, not by a WSDL type, so DaiosMessages pass through unchanged.
 */
public class DefaultRESTByExampleMediator implements IMediator
{
    public DefaultRESTByExampleMediator(URL example)
    {
    }

    public int similarity(IGrounding grounding, IWSDLType type) throws UnsupportedGroundingException
    {
        check(grounding);
        return 0;
    }

    public IGrounding transformToService(IGrounding grounding, IWSDLType type) throws UnsupportedGroundingException
    {
        return check(grounding);
    }

    public IGrounding transformFromService(IGrounding grounding, IWSDLType type) throws UnsupportedGroundingException
    {
        return check(grounding);
    }

    /**
     * @return the grounding, if it is a DaiosMessage
     */
    protected static IGrounding check(IGrounding grounding) throws UnsupportedGroundingException
    {
        if(!grounding.getGroundingType().equals(DaiosMessage.class))
            throw new UnsupportedGroundingException(DaiosMessage.class, grounding.getGroundingType());
        return grounding;
    }
} /* class DefaultRESTByExampleMediator */
