package at.ac.tuwien.infosys.dsg.daios.exceptions;

/**
 * Thrown when a value of a class that no mapper handles is to be converted.
 */
public class UnsupportedClassException extends Exception
{
    public UnsupportedClassException(Class c)
    {
        super("No mapper for " + c + ".");
    }
} /* class UnsupportedClassException */
