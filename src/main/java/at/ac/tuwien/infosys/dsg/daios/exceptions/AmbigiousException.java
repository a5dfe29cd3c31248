package at.ac.tuwien.infosys.dsg.daios.exceptions;

/**
 * Thrown when more than one operation, message or type fits a request equally well.
 */
public class AmbigiousException extends Exception
{
    public AmbigiousException(String message)
    {
        super(message);
    }
} /* class AmbigiousException */
