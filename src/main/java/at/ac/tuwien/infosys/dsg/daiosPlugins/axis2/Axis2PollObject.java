package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2;

import at.ac.tuwien.infosys.dsg.daios.framework.PollObject;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;

/**
 * Concrete implementation for the PollObject interface for
 * the Axis2 invocation framework.
 */
public class Axis2PollObject extends PollObject
{

    /**
     * Package-private, so only this plugin's callback handlers fill in a result or an error.
     */
    Axis2PollObject() {}
    
    /**
     * Called from the asynchronous completion path, after the poll object has already been handed
     * to the caller.
     */
    void setResult(DaiosMessage result)
    {
        super.result = result;
    } /* setResult */
    
    void setError(Exception e)
    {
        super.error = e;
    } /* setError */
} /* Axis2PollObject */
