package at.ac.tuwien.infosys.dsg.daios.exceptions;

/**
 * Thrown when a message field holds a value of another class than the one asked for.
 */
public class TypeErrorException extends Exception
{
    public TypeErrorException(String key, Class expected, Class actual)
    {
        super("Field " + key + " holds " + actual.getName() + ", not " + expected.getName() + ".");
    }
} /* class TypeErrorException */
