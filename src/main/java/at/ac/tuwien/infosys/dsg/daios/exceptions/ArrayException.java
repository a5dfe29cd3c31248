package at.ac.tuwien.infosys.dsg.daios.exceptions;

/**
 * Thrown when a value is stored as an array, or as a single value, against the kind of its field.
 */
public class ArrayException extends Exception
{
    public ArrayException(String message)
    {
        super(message);
    }
} /* class ArrayException */
