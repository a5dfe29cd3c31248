package at.ac.tuwien.infosys.dsg.daios.exceptions;

/**
 * Thrown when a service is invoked before its endpoint address is known.
 */
public class NoEndpointException extends Exception
{
    public NoEndpointException(String message)
    {
        super(message);
    }
} /* class NoEndpointException */
