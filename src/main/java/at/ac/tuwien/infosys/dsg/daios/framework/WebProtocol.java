package at.ac.tuwien.infosys.dsg.daios.framework;

/**
 * The protocols a frontend can speak to a service: REST, or SOAP in a version the WSDL does not
 * fix.
 */
public enum WebProtocol
{
    REST,
    SOAP_UNDEFINED
} /* enum WebProtocol */
