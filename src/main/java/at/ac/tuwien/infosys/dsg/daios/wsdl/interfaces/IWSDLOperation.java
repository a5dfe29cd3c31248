package at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces;

/**
 * A WSDL operation with the names of its input and output messages.
 */
public interface IWSDLOperation
{
    String getName();

    /**
     * @return the local name of the input message, null if there is none
     */
    String getInput();

    /**
     * @return the local name of the output message, null for a one-way operation
     */
    String getOutput();
} /* interface IWSDLOperation */
