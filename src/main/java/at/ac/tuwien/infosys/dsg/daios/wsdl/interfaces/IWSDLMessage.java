package at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces;

import java.util.List;

/**
 * A WSDL message: a name and its parts in document order.
 */
public interface IWSDLMessage
{
    String getMessageName();

    List<IWSDLPart> getParts();
} /* interface IWSDLMessage */
