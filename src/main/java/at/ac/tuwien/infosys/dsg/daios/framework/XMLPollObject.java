package at.ac.tuwien.infosys.dsg.daios.framework;

import org.apache.axiom.om.OMElement;

/**
 * Handed back by an asynchronous XML call at once; the backend later stores either the result or the
 * error that ended the call.
 */
public abstract class XMLPollObject
{
    protected volatile OMElement result = null;
    protected volatile Exception error = null;

    /**
     * @return true once the result or the error has come
     */
    public boolean isArrived()
    {
        return this.result != null || this.error != null;
    }

    public OMElement getResult()
    {
        return this.result;
    }

    public Exception getError()
    {
        return this.error;
    }
} /* class XMLPollObject */
