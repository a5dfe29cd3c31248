package at.ac.tuwien.infosys.dsg.daios.exceptions;

/**
 * Wraps whatever ended a service invocation.
 */
public class InvocationException extends Exception
{
    public InvocationException(Exception cause)
    {
        super(cause.getMessage(), cause);
    }
} /* class InvocationException */
