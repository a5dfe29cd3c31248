package at.ac.tuwien.infosys.dsg.daios.framework;

import at.ac.tuwien.infosys.dsg.daios.exceptions.AmbigiousException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.InvocationException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IServiceFrontendImplementor;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * What a client invokes a service through. A backend's factory creates it around the backend's
 * implementor; every call goes to that implementor with the mediators added here, in the order
 * they were added.
 */
public abstract class ServiceFrontend
{
    protected IServiceFrontendImplementor imp = null;

    private List<IMediator> mediators = new LinkedList<IMediator>();

    public void addMediator(IMediator mediator)
    {
        this.mediators.add(mediator);
    }

    public void setInterceptor(DaiosInterceptor interceptor)
    {
        this.imp.setInterceptor(interceptor);
    }

    /**
     * Fixes the operation to invoke instead of letting the backend pick it by the message.
     */
    public void setWSDLOperationName(QName operation) throws AmbigiousException
    {
        this.imp.setOperation(operation);
    }

    public void setEndpointAddress(URL endpoint)
    {
        this.imp.setEndpointAddress(endpoint);
    }

    public DaiosMessage requestResponse(DaiosMessage request)
        throws AmbigiousException, InvocationException, UnsupportedGroundingException
    {
        return this.imp.requestResponse(request, this.mediators);
    }

    public void fireAndForget(DaiosMessage request)
        throws AmbigiousException, InvocationException, UnsupportedGroundingException
    {
        this.imp.fireAndForget(request, this.mediators);
    }
} /* class ServiceFrontend */
