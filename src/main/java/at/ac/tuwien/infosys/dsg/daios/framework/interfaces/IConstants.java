/*
 * Shared string constants for the framework, covering WSDL binding and encoding style names, SOAP
 * and REST binding types, HTTP verbs, namespace URIs and a few element names. Fields declared in
 * an interface are implicitly public, static and final, so any class can use them by name or by
 * implementing the interface.
 */
package at.ac.tuwien.infosys.dsg.daios.framework.interfaces;

public interface IConstants {

    static final String LOG_NAME = "Daios";

    static final String RPC_STYLE = "rpc";
    static final String DOC_STYLE = "document";

    static final String ENCODED_STYLE = "encoded";
    static final String LITERAL_STYLE = "literal";
    static final String WRAPPED_STYLE = "wrapped";

    /**
     * Local name of the root element of a WSDL 1.1 document.
     */
    static final String WSDL_ROOT_TAG = "definitions";

    // Interface Binding Types
    static final String SOAP_STYLE = "SOAP";
    static final String REST_STYLE = "REST";

    // REST Methods
    static final String HTTP_GET_METHOD = "GET";
    static final String HTTP_POST_METHOD = "POST";

	/**
	 * Carriage return followed by line feed, the two-character line ending.
	 */
	static final String CRLF = "\r\n";

	// Namespaces
	static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
	static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
	static final String SOAPENC_NS = "http://schemas.xmlsoap.org/soap/encoding/";
	static final String SOAPENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String WS_ADDRESSING_NS = "http://www.w3.org/2006/05/addressing/wsdl";

	// Common operation strings
	static final String SOAP_ACTION = "Action";
	static final String XSI_PREFIX = "xsi";
}
