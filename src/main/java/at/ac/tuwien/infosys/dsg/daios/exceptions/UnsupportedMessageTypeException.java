package at.ac.tuwien.infosys.dsg.daios.exceptions;

/**
 * Thrown when a message cannot be put into the form a protocol asks for.
 */
public class UnsupportedMessageTypeException extends Exception
{
    public UnsupportedMessageTypeException(String message)
    {
        super(message);
    }
} /* class UnsupportedMessageTypeException */
