package at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces;

/**
 * A part of a WSDL message.
 */
public interface IWSDLPart
{
    String getPartName();

    /**
     * @return the local name of the part's element (document style) or type (rpc style)
     */
    String getPartType();
} /* interface IWSDLPart */
