package at.ac.tuwien.infosys.dsg.daios.framework;

import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;

/**
 * Handed back by an asynchronous call at once; the backend later stores either the result or the
 * error that ended the call.
 */
public abstract class PollObject
{
    protected volatile DaiosMessage result = null;
    protected volatile Exception error = null;

    /**
     * @return true once the result or the error has come
     */
    public boolean isArrived()
    {
        return this.result != null || this.error != null;
    }

    public DaiosMessage getResult()
    {
        return this.result;
    }

    public Exception getError()
    {
        return this.error;
    }
} /* class PollObject */
