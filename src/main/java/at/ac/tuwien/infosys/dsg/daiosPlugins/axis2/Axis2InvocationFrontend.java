package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2;

import at.ac.tuwien.infosys.dsg.daios.framework.ServiceFrontend;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IServiceFrontendImplementor;

/**
 * Concrete frontend class for performing web service invocation.
 */
public class Axis2InvocationFrontend extends ServiceFrontend
{
    
    /**
     * Package-private, so only this plugin creates frontends. Stores the implementor in the
     * inherited field imp.
     */
    Axis2InvocationFrontend(IServiceFrontendImplementor imp)
    {
        this.imp = imp;
    } /* constructor */

} /* class Axis2InvocationFrontend */
