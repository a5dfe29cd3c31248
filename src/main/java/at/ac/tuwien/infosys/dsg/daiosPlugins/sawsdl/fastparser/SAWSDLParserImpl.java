package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.fastparser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.namespace.QName;

import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * SAWSDLParser is designed to get information from a SAWSDL enabled WSDL or XSD document. 
 * It is based on a SAX parser which is still quite fast and resource saving even with large files. <br/>
 * While parsing, the parser checks that no prefix is mapped to two different namespaces.<br/>
 * Note that this class is not thread-safe.
 * <br/>
 * 
 */
public class SAWSDLParserImpl extends DefaultHandler
        implements ISAWSDLParser, at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdlParser.ISAWSDLParser {

    private boolean startDoc = false;
    private Vector<WSDLObject> WSDLObjects; //This Vector holds all the SAWSDL's Objects returned by the reading SAX parser.
    private String docURI;
    private boolean nsError = false; //This Boolean is used to specify a namespace mismatch error.
    private boolean wsdl11Operation = false;
    private WSDLObject wsdl11OperationObject; //This object is untouched unless an operation's modelReference is called in a WSDL1_1 style.
    private WSDLVersion wsdlVersion;
    private HashMap<String, String> xmlNamespaces; //This HashMap will hold all namespaceprefixes mapped to their URIs.
    private boolean complexTypeFlag = false; //will be true, if the startElement has a complexType tag that needs preservation.
    private WSDLObject complexType;

    /**
     * This constructor initialises the SAWSDLParser without specifying any SAWSDL document to store. 
     * In order to select a SAWSDL document, call reset(location URI). If no document has been loaded, the parser 
     * instance will return no data in any request.
     */
    public SAWSDLParserImpl() {
        WSDLObjects = new Vector<WSDLObject>();
        complexType = new WSDLObject();
        wsdl11OperationObject = new WSDLObject();
        xmlNamespaces = new HashMap<String, String>();
    }

    /**
     * Constructor for the SAWSDLParser. It stores the location of the SAWSDL enabled WSDL file; 
     * the file is parsed when init() or reset() is called.
     * @param docURI String. Location of the SAWSDL enabled WSDL file.
     */
    public SAWSDLParserImpl(String docURI) {
        WSDLObjects = new Vector<WSDLObject>();
        this.docURI = docURI;
        xmlNamespaces = new HashMap<String, String>();
        complexType = new WSDLObject();
        wsdl11OperationObject = new WSDLObject();
    }

    /**
     * Parses the WSDL document at the configured location. It should be called once whenever a SAWSDLParser 
     * is constructed with a location.
     * @throws SAWSDLParserException If two different namespaces have been mapped to the same prefix,
     * or if the document cannot be read or parsed.
     */
    public void init() throws SAWSDLParserException {
        try {
            WSDLObjects = new Vector<WSDLObject>();
            complexType = new WSDLObject();
            wsdl11OperationObject = new WSDLObject();
            xmlNamespaces = new HashMap<String, String>();
            nsError = false;
            //init SAX Reader.
            XMLReader xr = XMLReaderFactory.createXMLReader();
            xr.setContentHandler(this);
            xr.setFeature("http://xml.org/sax/features/namespaces", true);
            xr.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
            //external entities are not resolved.
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xr.parse(new InputSource(docURI));
            
            if(nsError) {
                throw new SAWSDLParserException("Error: trying to map two different Namespaces to the same prefix!");
            }
        } catch (SAXException e) {
            throw new SAWSDLParserException("Error: " + docURI + " could not be parsed: " + e.getMessage());
        } catch (IOException e) {
            throw new SAWSDLParserException("Error: " + docURI + " could not be read: " + e.getMessage());
        }
    }

    /**
     * Tool Method. Shows file contents in console.
     */
    public void showContents() {
        for(int i = 0; i < WSDLObjects.size();i++) {
            WSDLObject temp = WSDLObjects.get(i);
            
            System.out.println(temp.toString());
        }
        System.out.println(xmlNamespaces.toString());
    }

    /**
     * StartDocument for use in SAX Reader.
     */
    @Override
    public void startDocument() {
        startDoc = true;
    }

    /**
     * endDocument for use in SAX Reader.
     */
    @Override
    public void endDocument() {
        //currently, nothing needs to be done here.
    }
    
    /**
     * startPrefixMapping for use in SAX Reader.
     */
    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        if(xmlNamespaces.containsKey(prefix)){
            //only the mappings of a document's root element are checked; an inner element may map a prefix anew for its scope.
            if(startDoc && !(xmlNamespaces.get(prefix).equals(uri))) {
                nsError = true;
            }
        }
        else {
            xmlNamespaces.put(prefix, uri);
        }
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        
    }

    /**
     * startElement for use in SAX Reader. This method creates the WSDLObject structure used in this parser.
     */
    @Override
    public void startElement(String uri, String name, String qName, Attributes atts) {
        WSDLObject temp;
        
        if(startDoc) {
            if(name.equals(IConstants.WSDL_ROOT_TAG)) {
                wsdlVersion = WSDLVersion.WSDL1_1;
            }
            else {
                wsdlVersion = WSDLVersion.WSDL2;
        }
            startDoc = false;
        }
            
      //the element's attributes are stored in an own operation's object. it contains the WSDL1_1's modelReference within it.
        if(wsdl11Operation) {
            wsdl11OperationObject.addAttribute("sawsdl:modelReference",  atts.getValue("sawsdl:modelReference"));
            wsdl11Operation = false;
        }
        if(name.equals("operation") && wsdlVersion == WSDLVersion.WSDL1_1) {
            wsdl11Operation = true;
        }
        
        //an import element triggers a nested parse of the imported document's location, resolved against this
        //document's, with this handler; the imported document keeps its own prefixes, and this document its WSDL version.
        String location = atts.getValue("location") != null ? atts.getValue("location") : atts.getValue("schemaLocation");
        if(name.equals("import") && location != null) {
            WSDLVersion version = wsdlVersion;
            HashMap<String, String> namespaces = xmlNamespaces;
            xmlNamespaces = new HashMap<String, String>();
            try {
                XMLReader xr = XMLReaderFactory.createXMLReader();
                xr.setContentHandler(this);
                //external entities are not resolved.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                xr.parse(new InputSource(resolve(location)));
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            wsdlVersion = version;
            xmlNamespaces = namespaces;
        }
        
        //the complexType is represented by a part of the WSDL document, contained in its child objects.
        if(complexTypeFlag) {
            temp = new WSDLObject();
            temp.setName(name);
            temp.setQName(qName);
            if(name.equals(qName)){
                if(atts.getValue("xmlns") == null) {
                    temp.setNamespace(uri);
                }
                else {
                    temp.setNamespace(atts.getValue("xmlns"));
                }
            }
            else{
                temp.setNamespace(xmlNamespaces.get(qName.split(":")[0]));
            }
            for(int i = 0; i < atts.getLength(); i++) {
                temp.addAttribute(atts.getQName(i), atts.getValue(i));
            }
            complexType.addInnerNode(temp);
            return;
        }
        else {
            if(name.equals("complexType")) {
                complexTypeFlag = true;
            }
            
            temp = new WSDLObject();
            temp.setName(name);
            temp.setQName(qName);
            if(name.equals(qName)){
                if(atts.getValue("xmlns") == null) {
                    temp.setNamespace(uri);
                }
                else {
                    temp.setNamespace(atts.getValue("xmlns"));
                }
            }
            else{
                temp.setNamespace(xmlNamespaces.get(qName.split(":")[0]));
            }
            for(int i = 0; i < atts.getLength(); i++) {
                temp.addAttribute(atts.getQName(i), atts.getValue(i));
            }

            WSDLObjects.add(temp);
        }
        //preserve the latest used complexType reference within the defined state (complexType tag).
        if(complexTypeFlag) { //this needs to be done in a separate step since the previous if() would not recognise this state.
            complexType = temp; //preserves the actual parsed complexType
        }
        if(wsdl11Operation) {
            wsdl11OperationObject = temp;
        }
    } 

    /**
     * endElement() method for use in SAX Reader.
     */
    @Override
    public void endElement(String uri, String name, String qName) {
        if(complexTypeFlag) {
            if(name.equals("complexType")) {
                complexType = new WSDLObject();
                complexTypeFlag = false; //resets the complexType preserver's status after it is ready to clear
            }
        }
    }
    
    /**
     * This method allows the user of this API to retrieve a modelReference from a given operation's name as stated
     * in its name. It will return the value specified in the operation as "sawsdl:modelReference".
     * @param op QName The name attribute of the searched operation tag.
     * @return String The modelReference value given in that operation.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getModelReferenceFromOperation(QName op) throws SAWSDLParserException {
        return find("name", op.getLocalPart(), "sawsdl:modelReference", null, op.getNamespaceURI()); 
    }
    
    /**
     * This method allows the user of this API to retrieve a modelReference from a given toplevel complextType element's name as stated
     * in the WSDL file. It will return the value specified in the toplevel element as "sawsdl:modelReference".
     * @param typeName QName The name attribute of the searched element's tag.
     * @return String The modelReference value given in that element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getModelReferenceFromToplevelType(QName typeName) throws SAWSDLParserException {
        return find("name", typeName.getLocalPart(), "sawsdl:modelReference", null, typeName.getNamespaceURI()); 
    }
    
    /**
     * This method allows the user of this API to retrieve a modelReference from a given element's name as stated
     * in the WSDL file. It will return the value specified in the elements gien as "sawsdl:modelReference".
     * @param elName QName The name attribute of the searched element's tag.
     * @return String The modelReference value given in that element or in the element named by its type attribute.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getModelReferenceFromToplevelElement(QName elName) throws SAWSDLParserException {
        String result;
        
        try {
            result = find("name", elName.getLocalPart(), "sawsdl:modelReference", null, elName.getNamespaceURI());
        } catch(SAWSDLParserException e) { //an element has been found, but it might contain a reference to a toplevel element name or toplevel element complexType.
            if(!(e.getMessage().equals("Key not found!"))) {
                throw new SAWSDLParserException(e.getMessage(), e.getErrorObject());
            }
            else {
                //the element has a reference name.
                String type = e.getErrorObject().getAttribute("type");
                result = find("name", type == null ? null : type.substring(type.indexOf(':') + 1), "sawsdl:modelReference", null, elName.getNamespaceURI());
            }
        }
        return result;
    }
    
    /**
     * <p>This method allows the user of this API to retrieve a modelReference from a given toplevel type element's sub elements
     * specified by its qName's given name attribute. It will return the value specified in an 
     * attribute, if present, declared by "sawsdl:modelReference" as well.</p>
     * <p><b>Example:<br/>
     * {@code<xsd:complexType name="tAddress" sawsdl:modelReference="...">
     *                <xsd:sequence>
     *                        ...
     *                       <xsd:element name="street" type="xsd:string" sawsdl:modelReference="second:test/tAddress/street"/>
     *                        ...
     *                       <xsd:element name="state" type="xsd:string"/>
     *                </xsd:sequence>
     *         </xsd:complexType></b></p>
     *         
     *  <p>In this case, attrName would be "street".</p>
     *  
     * @param elName QName The name attribute of the searched complexType element's tag.
     * @param attrName String The name attribute of the specified complexType subelement.
     * @return String The modelReference value given in that subelement.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getModelReferenceFromToplevelTypeAttribute(QName elName, String attrName) throws SAWSDLParserException {
    	return find("name", elName.getLocalPart(), "sawsdl:modelReference", attrName, elName.getNamespaceURI()); 
    }
    
    /**
     * <p>This method allows the user of this API to retrieve a modelReference from a given toplevel element's sub elements
     * specified by an given qName's name attribute. It will return the value specified in an 
     * attribute, if present, declared by "sawsdl:modelReference" as well.</p>
     * <p><b>Example:<br/>
     * {@code
     *  <wsdl11:element name="PO" type="tns:tPurchaseOrder" /> &lt;i.e. the element given.&gt;
     *          <wsdl11:tPurchaseOrder> 
     *               <wsdl11:sequence>
     *                        ...
     *                       <wsdl11:element name="DONTCARE" type="tns:tPurchaseOrderType" sawsdl:modelReference="tdsa:fdsa"/>
     *                        ...
     *                       <wsdl:element name="DONTCARE" type="xml:string" />
     *                </wsdl11:sequence>
     *         </wsdl11:complexType>
     *         }</b></p>
     *         
     *  <p>In this case, attrName would be "DONTCARE".</p>
     *  
     * @param elName QName The name attribute of the searched complexType element's tag.
     * @param attrName String The name attribute of the specified complexType subelement.
     * @return String The modelReference value given in that subelement.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getModelReferenceFromToplevelElementAttribute(QName elName, String attrName) throws SAWSDLParserException {
        return find("name", elName.getLocalPart(), "sawsdl:modelReference", attrName, elName.getNamespaceURI()); 
    }
    
    /**
     * <p>This method retrieves the specified SchemaMapping of an toplevel complexType's sawsdl:liftingSchemaMapping. 
     * The parameter will be the QName of the searched for element's type switch. 
     * Also note that this method only is able to find toplevel element's sawsdl:liftingSchemaMapping values.</p>
     * <p><b>Example:<br/>
     *     {@code<element name='tItem' type='tAddress' sawsdl:liftingSchemaMapping='DONTCARE'>
     *                ...
     *                 </complexType>}<br/>
     * In this case, elName will represent "tAddress" and the value of "sawsdl:liftingSchemaMapping" will be returned.</b></p>
     * @param typeName QName The name attribute of the searched complexType element.
     * @return String The sawsdl:liftingSchemaMapping value of that element's type switch.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLiftingFromToplevelType(QName typeName) throws SAWSDLParserException {
        return find("name", typeName.getLocalPart(), "sawsdl:liftingSchemaMapping", null, typeName.getNamespaceURI()); 
    }
    
    /**
     * <p>This method retrieves the specified SchemaMapping of an toplevel element/complexType's sawsdl:liftingSchemaMapping. 
     * The parameter will be the QName of the searched for element. 
     * Also note that this method only is able to find toplevel element's sawsdl:liftingSchemaMapping values.</p>
     * <p><b>Example:<br/>
     *     {@code<element name="PO" type="tPurchaseOrder" sawsdl:liftingSchemaMapping="...">
     *                ...
     *                </xsd:sequence>
     *                <xsd:complexType name="tAddress" sawsdl:liftingSchemaMapping="...">
     *                ...
     *                </xsd:sequence>
     *                </xsd:complexType>}<br/>
     *                In this case, the sawsdl:liftingSchemaMapping attribute of the element is searched for; 
     *                if it is missing, the one of the element named by its type="" attribute is searched for.</b></p>
     * 
     * @param elName QName The name attribute of the searched element.
     * @return String The sawsdl:liftingSchemaMapping value of that element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLiftingFromToplevelElement(QName elName) throws SAWSDLParserException {
        String result = "";
        
        try {
            result = find("name", elName.getLocalPart(), "sawsdl:liftingSchemaMapping", null, elName.getNamespaceURI()); 
        } catch(SAWSDLParserException e) {
            if(!(e.getMessage().equals("Key not found!"))) {
                throw new SAWSDLParserException(e.getMessage(), e.getErrorObject());
            }
            else {
                String type = e.getErrorObject().getAttribute("type");
                result = find("name", type == null ? null : type.substring(type.indexOf(':') + 1), "sawsdl:liftingSchemaMapping", null, elName.getNamespaceURI());
            }
        }
        return result;
    }
    
    /**
     * <p>This method retrieves the specified SchemaMapping of an toplevel element's sub element attribute's sawsdl:liftingSchemaMapping. 
     * The parameter will be the QName of the searched for element's domain switch, if present and the attribute's name given as String. 
     * Also note that this method only is able to find toplevel element's sawsdl:liftingSchemaMapping values.</p>
     * <p><b>Example:<br/>
     *     {@code<element name="POS" type="tPurchasePrice" sawsdl:liftingSchemaMapping="second:foo">
     *                ...
     *                    <xsd:sequence>
     *                        ...
     *                       <xsd:element name="SHOULDBEGIVEN" type="tns:tOrderSchemaType" sawsdl:liftingSchemaMapping="second:tUSAddresstoPO.xml"/>
     *                        ...
     *                       <xsd:element name="DONTCARE" type="xml:string" />
     *               </xsd:sequence>
     *         </xsd:element>}<br/>
     * In this case, the searched for expression "SHOULDBEGIVEN" would be searched for. Note that only the attribute sawsdl:liftingSchemaMapping is searched for, not the element's name attribute.</b></p>
     * 
     * @param elName QName The name attribute of the searched element's complexType element's tag.
     * @param attributeName String The name of the complexType element's attribute that contains the specified sawsdl:liftingSchemaMapping value.
     * @return String The sawsdl:liftingSchemaMapping value of that element's attribute.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLiftingFromToplevelTypeAttribute(QName elName, String attributeName) throws SAWSDLParserException {
        
        return find("name", elName.getLocalPart(), "sawsdl:liftingSchemaMapping", attributeName, elName.getNamespaceURI());
    }
    
    /**
     * <p>This method retrieves the specified SchemaMapping of an toplevel complexType's sawsdl:loweringSchemaMapping. 
     * The parameter will be the QName of the searched for element's type switch. 
     * Also note that this method only is able to find toplevel element's sawsdl:loweringSchemaMapping values.</p>
     * <p><b>Example:<br/>
     *     {@code<element name='tItem' type='tAddress' sawsdl:loweringSchemaMapping='DONTCARE'>
     *                ...
     *                 </complexType>}<br/>
     * In this case, elName will represent "tAddress" and the value of "sawsdl:loweringSchemaMapping" will be returned.</b></p>
     * @param typeName QName The name attribute of the searched complexType element.
     * @return String The sawsdl:loweringSchemaMapping value of that element's type switch.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLoweringFromToplevelType(QName typeName) throws SAWSDLParserException {
        return find("name", typeName.getLocalPart(), "sawsdl:loweringSchemaMapping", null, typeName.getNamespaceURI());
    }
    
    /**
     * <p>This method retrieves the specified SchemaMapping of an toplevel element/complexType's sawsdl:loweringSchemaMapping. 
     * The parameter will be the QName of the searched for element. 
     * Also note that this method only is able to find toplevel element's sawsdl:loweringSchemaMapping values.</p>
     * <p><b>Example:<br/>
     *     {@code<element name="PO" type="tPurchaseOrder" sawsdl:loweringSchemaMapping="...">
     *                ...
     *                </xsd:sequence>
     *                <xsd:complexType name="tAddress" sawsdl:loweringSchemaMapping="...">
     *                ...
     *                </xsd:sequence>
     *                </xsd:complexType>}<br/>
     *                In this case, the sawsdl:loweringSchemaMapping attribute of the element is searched for; 
     *                if it is missing, the one of the element named by its type="" attribute is searched for.</b></p>
     * 
     * @param elName QName The name attribute of the searched element.
     * @return String The sawsdl:loweringSchemaMapping value of that element.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLoweringFromToplevelElement(QName elName) throws SAWSDLParserException {
        String result = "";

        try {
            result = find("name", elName.getLocalPart(), "sawsdl:loweringSchemaMapping", null, elName.getNamespaceURI()); 
        } catch(SAWSDLParserException e) {
            if(!(e.getMessage().equals("Key not found!"))) {
                throw new SAWSDLParserException(e.getMessage(), e.getErrorObject());    
            }
            else {
                String type = e.getErrorObject().getAttribute("type");
                result = find("name", type == null ? null : type.substring(type.indexOf(':') + 1), "sawsdl:loweringSchemaMapping", null, elName.getNamespaceURI());
            }
        }
        return result;
    }
    
    /**
     * <p>This method retrieves the specified SchemaMapping of an toplevel element's sub element attribute's sawsdl:loweringSchemaMapping. 
     * The parameter will be the QName of the searched for element's domain switch, if present and the attribute's name given as String. 
     * Also note that this method only is able to find toplevel element's sawsdl:loweringSchemaMapping values.</p>
     * <p><b>Example:<br/>
     *     {@code<element name="POS" type="tPurchasePrice" sawsdl:loweringSchemaMapping="second:foo">
     *                ...
     *                    <xsd:sequence>
     *                        ...
     *                       <xsd:element name="SHOULDBEGIVEN" type="tns:tOrderSchemaType" sawsdl:loweringSchemaMapping="second:tUSAddresstoPO.xml"/>
     *                        ...
     *                       <xsd:element name="DONTCARE" type="xml:string" />
     *               </xsd:sequence>
     *         </xsd:element>}<br/>
     * In this case, the searched for expression "SHOULDBEGIVEN" would be searched for. 
     * Note that only the attribute sawsdl:loweringSchemaMapping is searched for, not the element's name attribute.</b></p>
     * 
     * @param elName QName The name attribute of the searched element's complexType element's tag.
     * @param attributeName String The name of the complexType element's attribute that contains the specified sawsdl:loweringSchemaMapping value.
     * @return String The sawsdl:loweringSchemaMapping value of that element's attribute.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLoweringFromToplevelElementAttribute(QName elName, String attributeName) throws SAWSDLParserException {
        return find("name", elName.getLocalPart(), "sawsdl:loweringSchemaMapping", attributeName, elName.getNamespaceURI());
    }
    
    /**
     * <p>This method retrieves the specified SchemaMapping of a toplevel complexType's subelement's sawsdl:loweringSchemaMapping.</p>
     * 
     * @param typeName QName The name attribute of the searched complexType element.
     * @param attrName String The name attribute of the specified complexType subelement.
     * @return String The sawsdl:loweringSchemaMapping value of that subelement.
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String getLoweringFromToplevelTypeAttribute(QName typeName, String attrName) throws SAWSDLParserException {
        return find("name", typeName.getLocalPart(), "sawsdl:loweringSchemaMapping", attrName, typeName.getNamespaceURI());
    }
    
    /**
     * <p>Retrieves the sawsdl:liftingSchemaMapping value for a given expression. Not implemented yet.</p>
     * @param xpath String The xpath expression corresponding to its prefix.
     * @return Always <code>null</code>.
     */
    public String getLiftingFromExpression(String xpath){
    	return null;
    }
    
    /**
     * <p>Retrieves the sawsdl:loweringSchemaMapping value for a given expression. Not implemented yet.</p>
     * 
     * @return Always <code>null</code>.
     */
    public String getLoweringFromExpression(String xpath) {
    	return null;
    }
    
    /**
     * <p>Retrieves the sawsdl:modelReference value for a given expression. Not implemented yet.</p>
     * 
     * @param xpath String an expression from the element tag's type switch. It might come in structure as uri:type or simply uri.
     * @return Always <code>null</code>.
     */
    public String getModelReferenceFromExpression(String xpath) {
    	return null;
    }
    
    /**
     * Returns the actual loaded WSDL's physical location specified by an URL.
     * @return URI Returns the actual physical location of the SAWSDL enabled WSDL loaded.
     */
    public String getPhysicalLocation() {
        return docURI;
    }

    /**
     * Returns the actually used WSDL Version in which the actual SAWSDL enabled WSDL has been specified in.
     */
    public WSDLVersion getWSDLVersion() {
        return wsdlVersion;
    }

    /**
     * This method re-initialises the actual SAWSDLParser with the actual preselected URI.
     * @throws SAWSDLParserException  On any possible problem during re-initialisation.
     */
    public void reset() throws SAWSDLParserException {
        this.init();
    }
    
    /**
     * This method allows re-initialising the SAWSDLParser with a new URI.
     * @param location URI The new URI to be re-initialised with (physical location).
     * @throws SAWSDLParserException On any possible problem during reset.
     */
    public void reset(String location) throws SAWSDLParserException {
        this.docURI = location;
        this.init(); //already throws an exception in case.
    }
    
    /**
     * Returns the sawsdl:modelReference of an element named name: a toplevel element, or else an
     * element inside a complexType. Returns null where there is none.
     */
    public String getModelReferenceFromElement(String name) {
        return lookup("element", name, "sawsdl:modelReference");
    }

    /**
     * Returns the sawsdl:modelReference of the type named name, or null.
     */
    public String getModelReferenceFromType(String name) {
        String result = lookup("complexType", name, "sawsdl:modelReference");
        return result != null ? result : lookup("simpleType", name, "sawsdl:modelReference");
    }

    /**
     * Returns the sawsdl:liftingSchemaMapping of the element named name, resolved against the
     * document's location, or null.
     */
    public String getLiftingFromElement(String name) {
        return resolve(lookup("element", name, "sawsdl:liftingSchemaMapping"));
    }

    /**
     * Returns the sawsdl:loweringSchemaMapping of the element named name, resolved against the
     * document's location, or null.
     */
    public String getLoweringFromElement(String name) {
        return resolve(lookup("element", name, "sawsdl:loweringSchemaMapping"));
    }

    //Reads schemaType from the first stored tag whose name attribute is name, whatever its namespace; then from the inner nodes of the complexTypes.
    private String lookup(String tag, String name, String schemaType) {
        for(WSDLObject o : WSDLObjects) {
            if(tag.equals(o.getName()) && name.equals(o.getAttribute("name")) && o.getAttribute(schemaType) != null) {
                return o.getAttribute(schemaType);
            }
        }
        for(WSDLObject o : WSDLObjects) {
            try {
                if(tag.equals("element") && o.getName().equals("complexType")) {
                    return o.find(schemaType, name);
                }
            } catch(SAWSDLParserException e) {
                //not in this complexType
            }
        }
        return null;
    }

    private String resolve(String mapping) {
        if(mapping == null || docURI == null) {
            return mapping;
        }
        return java.net.URI.create(docURI).resolve(mapping).toString();
    }

    //Takes the first stored object whose key attribute equals value within the given namespace and reads schemaType from it.
    private String find(String key, String value, String schemaType, String attributeName, String namespace) throws SAWSDLParserException {
        String result = "";

        WSDLObject find = new WSDLObject();
        
        for(int i = 0; i < WSDLObjects.size(); i++) {
            if(WSDLObjects.get(i).getAttributes().containsKey(key) && WSDLObjects.get(i).getAttributes().get(key).equals(value) && WSDLObjects.get(i).getNamespace().equals(namespace)) {
                find = WSDLObjects.get(i);
                break;
            }
        }

        if(!find.getAttributes().isEmpty()) {
            result = find.find(schemaType, attributeName);
        }
        else {
            throw new SAWSDLParserException("The requested Element could not be found!", find);
        }
        return result;
    }
}
