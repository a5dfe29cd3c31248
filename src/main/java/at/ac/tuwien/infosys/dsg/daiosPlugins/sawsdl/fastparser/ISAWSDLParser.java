package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.fastparser;

import javax.xml.namespace.QName;

/**
 * This interface is designed to use with SAWSDL enabled WSDL documents. In order to prevent
 * using a XML Schema interpreter, since it would require providing SAWSDL extensions in all imported
 * schema files as well, the SAWSDLParser has been created. This interface will allow its users to retrieve 
 * modelreferences and schemaMappings from a SAWSDL given WSDL document.<br/> 
 * 
 */
public interface ISAWSDLParser {
    /**
     * @return Returns the used WSDL version within the SAWSDL enabled WSDL.
     */
    public WSDLVersion getWSDLVersion();
    
    /**
     * @return The physical WSDL location's path.
     */
    public String getPhysicalLocation();

    /**
     * Resets the actual used WSDL document to a given new one. This method allows the re-use of the actual 
     * SAWSDLParser implementation by re-initialising it with a different SAWSDL enabled WSDL document.
     * @param physicalLocation The physical location path of the new SAWSDL enabled WSDL document.
     * @throws SAWSDLParserException If Errors occurred during re-initialisation.
     */
    public void reset(String physicalLocation) throws SAWSDLParserException;
    
    /**
     * Resets the actual used WSDL document to the previously specified WSDL document. This method allows 
     * re-initialising the actual SAWSDLParser implementation.
     * @throws SAWSDLParserException If Errors occurred during re-initialisation.
     */
    public void reset() throws SAWSDLParserException;

    /**
     * <p>This method allows the user of this API to retrieve a modelReference from a given toplevel complexType 
     * element's QName from the SAWSDL enabled WSDL file. <br/>
     * Usage example: The user is searching for a modelReference specified in an element with 
     * name="tAddress" tagname="element". This value will be given as typeName.getLocalPart(). <br/> 
     * The namespace of the element will declare the actual namespace. 
     * The method then will return the value of sawsdl:modelReference, if present, in a format as declared 
     * within its inner attributes of that element (e.g. "second:test" in sawsdl:modelReference="second:test").</p>
     * 
     * @param typeName The Qualified name of the searched element.
     * @return Returns the value of sawsdl:modelReference within that element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getModelReferenceFromToplevelType(QName typeName) throws SAWSDLParserException;

    /**
     * <p>This method allows the user of this API to retrieve a modelReference from a given toplevel element 
     * element's QName from the SAWSDL enabled WSDL file. <br/>
     * Usage example: The user is searching for a modelReference specified in an element with 
     * name="PO" tagname="element". This value will be given as elName.getLocalPart(). <br/> 
     * The namespace of the element will declare the actual namespace. 
     * The method then will return the value of sawsdl:modelReference, if present, in a format as declared 
     * within its inner attributes of that element (e.g. "second:test" in sawsdl:modelReference="second:test").</p>
     * 
     * @param elName The Qualified name of the searched element.
     * @return Returns the value of sawsdl:modelReference within that element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getModelReferenceFromToplevelElement(QName elName) throws SAWSDLParserException;

    /**
     * <p>This method allows the user of this API to retrieve a modelReference from a given complexType element's 
     * attribute's QName from the SAWSDL enabled WSDL file. <br/>
     * Usage example: The user is searching for a modelReference (e.g. "second:test") 
     * specified in an element with name="orderInfo". The searched for elName.getLocalPart() value will be 
     * "orderInfo".<br/> The attrName value is the name attribute of the inner element, e.g. "state".<br/> 
     * The method then will return the value of sawsdl:modelReference, if present, in a format as declared 
     * within its inner attributes of that element (e.g. "second:test" in sawsdl:modelReference="second:test").</p>
     * 
     * @param elName The Qualified name of the searched element.
     * @param attrName The name attribute of the searched inner element.
     * @return Returns the value of sawsdl:modelReference within that inner element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getModelReferenceFromToplevelTypeAttribute(QName elName, String attrName) throws SAWSDLParserException;

    /**
     * <p>This method allows the user of this API to retrieve a modelReference from a given toplevel element element's 
     * attribute's QName from the SAWSDL enabled WSDL file. <br/>
     * Usage example: The user is searching for a modelReference specified in an element with 
     * name="orderInfo". The searched for elName.getLocalPart() value will be "orderInfo".
     * The attrName value is the name attribute of the inner element, e.g. "street".<br/>
     * The method then will return the value of sawsdl:modelReference, if present, in a format as declared 
     * within its inner attributes of that element (e.g. "second:test" in sawsdl:modelReference="second:test").</p>
     * 
     * @param elName The Qualified name of the searched element.
     * @param attrName The name attribute of the searched inner element.
     * @return Returns the value of sawsdl:modelReference within that inner element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getModelReferenceFromToplevelElementAttribute(QName elName, String attrName) throws SAWSDLParserException;

    /**
     * <p>This method retrieves the specified SchemaMapping of a toplevel element's sawsdl:liftingSchemaMapping. 
     * The parameter will be the <code>QName</code> of the searched for element. Also note that this method only is able to find
     * toplevel element's sawsdl:liftingSchemaMapping values.</p>
     * 
     * @param elName The Qualified name of the searched element.
     * @return <code>String</code> The found sawsdl:liftingSchemaMapping value of that element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLiftingFromToplevelElement(QName elName) throws SAWSDLParserException;

    /**
     * <p>This method retrieves the specified SchemaMapping of a toplevel complexType's sawsdl:liftingSchemaMapping.
     * The parameter will be the <code>QName</code> of the searched for element. Also note that this method only is able 
     * to find toplevel element's sawsdl:liftingSchemaMapping values.</p>
     * 
     * @param typeName The Qualified name of the searched complexType.
     * @return <code>String</code> The found sawsdl:liftingSchemaMapping value of that element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLiftingFromToplevelType(QName typeName) throws SAWSDLParserException;

    /**
     * <p>This method retrieves the specified SchemaMapping of an toplevel complexType's subelement's sawsdl:liftingSchemaMapping.
     * The parameter will be the <code>QName</code> of the details, if present.</p>
     * 
     * @param elName The Qualified name of the element.
     * @param attributeName The name attribute of the inner element that holds the desired schemaMapping.
     * @return The found sawsdl:liftingSchemaMapping value of that complexType's matching inner element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLiftingFromToplevelTypeAttribute(QName elName, String attributeName) throws SAWSDLParserException;

    /**
     * <p>Retrieves the sawsdl:liftingSchemaMapping value for a given expression. Not implemented yet; 
     * the implementation returns <code>null</code>.</p>
     * 
     * @param xpath String given by the User: Has to be in a common given and accessible XML Schema allowed namespace format.
     * @return <code>String</code> The found sawsdl:liftingSchemaMapping value of that element.
     */
    public String getLiftingFromExpression(String xpath);

    /**
     * <p>This method retrieves the specified SchemaMapping of a toplevel element's sawsdl:loweringSchemaMapping. 
     * The parameter will be the <code>QName</code> of the searched for element. Also note that this method only is able to find
     * toplevel element's sawsdl:loweringSchemaMapping values.</p>
     * 
     * @param elName The Qualified name of the searched element.
     * @return <code>String</code> The found sawsdl:loweringSchemaMapping value of that element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLoweringFromToplevelElement(QName elName) throws SAWSDLParserException;

    /**
     * <p>This method retrieves the specified SchemaMapping of a toplevel complexType's sawsdl:loweringSchemaMapping.
     * The parameter will be the <code>QName</code> of the searched for element. Also note that this method only is able 
     * to find toplevel element's sawsdl:loweringSchemaMapping values.</p>
     * 
     * @param typeName The Qualified name of the searched complexType.
     * @return <code>String</code> The found sawsdl:loweringSchemaMapping value of that element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLoweringFromToplevelType(QName typeName) throws SAWSDLParserException;

    /**
     * <p>This method retrieves the specified SchemaMapping of an toplevel complexType's subelement's sawsdl:loweringSchemaMapping.
     * The parameter will be the <code>QName</code> of the details, if present.</p>
     * 
     * @param typeName The Qualified name of the complexType.
     * @param attributeName The name attribute of the inner element that holds the desired schemaMapping.
     * @return The found sawsdl:loweringSchemaMapping value of that complexType's matching inner element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLoweringFromToplevelTypeAttribute(QName typeName, String attributeName) throws SAWSDLParserException;

    /**
     * <p>This method retrieves the specified SchemaMapping of a toplevel element's subelement's sawsdl:loweringSchemaMapping. 
     * The parameter will be the <code>QName</code> of the searched for element.</p>
     * 
     * @param elName The Qualified name of the searched element.
     * @param attributeName The name attribute of the inner element that holds the desired schemaMapping.
     * @return <code>String</code> The found sawsdl:loweringSchemaMapping value of that inner element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLoweringFromToplevelElementAttribute(QName elName, String attributeName) throws SAWSDLParserException;

    /**
     * <p>Retrieves the sawsdl:loweringSchemaMapping value for a given expression. Not implemented yet; 
     * the implementation returns <code>null</code>.</p>
     * 
     * @param xpath String given by the User: Has to be in a common given and accessible XML Schema allowed namespace format.
     * @return <code>String</code> The found sawsdl:loweringSchemaMapping value of that element.
     */
    public String getLoweringFromExpression(String xpath);

    /**
     * <p>Retrieves the sawsdl:modelReference value for an element given by an expression "prefix:foo". 
     * Not implemented yet; the implementation returns <code>null</code>.</p> 
     * 
     * @param xpath The param that will be given by the user. Has to be of the form common XSD format accepted
     * in XSD WSDL files in attributes e.g. "refType" or "element" attributes.
     * @return <code>String</code> The found sawsdl:modelReference value of that element.
     */
    public String getModelReferenceFromExpression(String xpath);
}
