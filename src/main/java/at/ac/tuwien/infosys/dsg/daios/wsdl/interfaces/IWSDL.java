package at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces;

import at.ac.tuwien.infosys.dsg.daios.wsdl.WSDLEncoding;
import at.ac.tuwien.infosys.dsg.daios.wsdl.typesystem.WSDLTypeTree;

import java.util.List;

/**
 * A parsed service description.
 */
public interface IWSDL
{
    /**
     * @return the location the document was read from
     */
    String getURI();

    WSDLTypeTree getTypes();

    List<IWSDLMessage> getMessages();

    List<IWSDLOperation> getOperations();

    /**
     * @return invocation and encoding style, e.g. document/wrapped or rpc/literal
     */
    WSDLEncoding getBindingStyle();
} /* interface IWSDL */
