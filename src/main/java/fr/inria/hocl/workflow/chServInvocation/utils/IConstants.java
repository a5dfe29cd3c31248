/*
 * Protocol label constants for HTTP and SOAP.
 */
package fr.inria.hocl.workflow.chServInvocation.utils;

public interface IConstants {
	
	String HTTP_PROTOCOL = "Http";
	String SOAP_PROTOCOL = "Soap";

}
