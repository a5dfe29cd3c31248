package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.fastparser;

/**
 * 
 * This Class holds all the needed data about a possible exception that occurred within the 
 * SAWSDLParser execution.<br/>
 * <br/>
 * 
 */
public class SAWSDLParserException extends Exception {

    private WSDLObject errorObject;

    /**
     * Constructor for this Class
     * @param message Saved message that describes the exception's main cause of error.
     */
    public SAWSDLParserException(String message) {
        super(message);
    }
    
    /**
     * Constructor for this Class if WSDL Objects have been loaded during processing.
     * @param message Saved message that describes the exceptions main cause of error.
     * @param errorObject Saved error object that was requested to cause this described error.
     */
    public SAWSDLParserException(String message, WSDLObject errorObject){
        super(message);
        this.errorObject = errorObject;
    }

    /**
     * Returns the error object that holds further exception details.
     * @return Returns the part of the WSDLObject tree, where this exception was caused.
     */
    public WSDLObject getErrorObject() {
        return errorObject;
    }  
}
