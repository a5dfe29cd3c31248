package at.ac.tuwien.infosys.dsg.daios.exceptions;

/**
 * Thrown by a mediator handed a grounding of a type it does not handle.
 */
public class UnsupportedGroundingException extends Exception
{
    public UnsupportedGroundingException(Class expected, Class actual)
    {
        super("Grounding of type " + actual + " is not supported, expected " + expected + ".");
    }
} /* class UnsupportedGroundingException */
