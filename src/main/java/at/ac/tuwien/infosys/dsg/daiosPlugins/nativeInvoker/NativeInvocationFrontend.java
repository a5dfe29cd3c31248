package at.ac.tuwien.infosys.dsg.daiosPlugins.nativeInvoker;

import at.ac.tuwien.infosys.dsg.daios.framework.ServiceFrontend;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IServiceFrontendImplementor;

/**
 * The frontend of the native backend.
 */
public class NativeInvocationFrontend extends ServiceFrontend
{
    NativeInvocationFrontend(IServiceFrontendImplementor imp)
    {
        this.imp = imp;
    } /* constructor */
} /* class NativeInvocationFrontend */
