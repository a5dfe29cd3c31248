package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.fastparser;

import java.util.HashMap;
import java.util.Vector;

/**
 * This simple data structure has been created specifically to store the structure of a wsdl File at the
 * SAWSDL Parser's side into an object tree. This Object holds all the needed data for entries 
 * in the WSDL file in the hierarchy as it is given.
 * 
 * <br/>
 * 
 */
public class WSDLObject {

    private String name;
    private String qName;
    private String namespace;
    private WSDLObject parent;
    private Vector<WSDLObject> innerNodes;
    private HashMap<String, String> attributes;

    /**
     * Basic constructor for this class. Should you want to add attributes or inner nodes, use the 
     * provided set and add methods.
     */
    public WSDLObject() {
        this.parent = null;
        attributes = new HashMap<String, String>();
        innerNodes = new Vector<WSDLObject>();
    }
    
    /**
     * A constructur, that provides a fully functional WSDLOBject whenever all params are provided.
     * @param name String representation of the actual Elements name.
     * @param qName String representation of the actual Elements qualified name.
     * @param attributes HashMap representation of the actual Elements attributes.
     * @param innerNodes Vector representation of the actual Elements inner nodes / subelements.
     * @param parent WSDLObject representation of the actual Elements parent object.
     * @param namespace String representation of the actual Elements namespace.
     */
    public WSDLObject(String name, String qName, HashMap attributes, Vector innerNodes, WSDLObject parent, String namespace) {
        this.parent = parent;
        this.name = name;
        this.qName = qName;
        this.attributes = attributes;
        this.innerNodes = innerNodes;
        this.namespace = namespace;
    }
    
    /**
     * Returns a vector of WSDLObjects representing inner nodes of the actual object.
     * @return Vector of WSDLObjects or an empty Vector if none is inserted.
     */
    public Vector<WSDLObject> getInnerNodes() {
        return innerNodes;
    }

    /**
     * Adds an Attribute to the actual Object, can hold multiple Attributes.
     * @param qName The qualified name of the attribute.
     * @param value The value of the attribute.
     */
    public void addAttribute(String qName, String value) {
        attributes.put(qName, value);
    }

    /**
     * Returns the value of a requested attribute qName.
     * @param qName The qualified name of the attribute.
     * @return Returns the associates attribute's value or NULL if none is found.
     */
    public String getAttribute(String qName) {
        return attributes.get(qName);
    }
    
    /**
     * Get the actual map of attributes.
     * @return The actual map of attributes. Empty map if none is attached.
     */
    public HashMap getAttributes() {
        return attributes;
    }
    /**
     * Attach a pre-built map of attributes to the object, e.g. from a constructor.
     * @param attributes The existing attribute map to set.
     */
    public void setAttributes(HashMap attributes) {
        this.attributes = attributes;
    }
    /**
     * Returns the current stored Element's name.
     * @return Element's name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the actual Object's actual tag name.
     * @param name The Element's name attribute value.
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Returns the current stored Element's qualified name.
     * @return Element's qName.
     */
    public String getQName() {
        return qName;
    }
    /**
     * Sets the actual Object's actual tag's qualified name.
     * @param qName The Element's qualified name attribute value.
     */
    public void setQName(String qName) {
        this.qName = qName;
    }
    /**
     * Returns the actual Object's essential data in a String format.
     * @return A comprising String representation of this Object.
     */
    @Override
    public String toString() {
        return qName +"\n" + name + "\n" + namespace + "\n" + attributes.toString();
    }

    /**
     * Method for searching the actual Element's inner nodes for modelReferences or a complex type's schemaMapping attribute's value.
     * This method allows the user of this API to retrieve a modelReference from a given type element's sub elements
     * specified by its qName's given name attribute. It will return the value specified in an 
     * attribute, if present, declared by "sawsdl:modelReference" as well.
     * Example:<br/> 
     * <xsd:complexType name="tAddress" sawsdl:modelReference="..."><br/>
     *                <xsd:sequence><br/>
     *                       <xsd:element name="street" type="xsd:string" <b>sawsdl:modelReference="second:test/tAddress/street"</b><br/>
     *                       <xsd:element name="state" type="xsd:string"/><br/>
     *                </xsd:sequence><br/>
     *         </xsd:complexType><br/>
     * In this case, attributeName would be "street". If attributeName is null, the value is read from this 
     * object's own attributes.<br/>
     * @param schemaType Should be a schemaMapping value. e.g. sawsdl:modelReference
     * @param attributeName The refName for searching the element's complexType's subelements for schemaMappings
     * @return String a modelReference or schemaMapping value
     * @throws SAWSDLParserException If the given key could not be found.
     */
    public String find(String schemaType, String attributeName) throws SAWSDLParserException {
        String result = "";
        
        if(attributeName != null) {
            WSDLObject temp = null;
            
            for(int i = 0; i < innerNodes.size(); i++) {
                if(innerNodes.get(i).getAttributes().containsKey("name") && innerNodes.get(i).getAttribute("name").equals(attributeName)) {
                    temp = innerNodes.get(i);           
                }
            }
            
            if(temp != null && temp.getAttributes().containsKey(schemaType)) {
                result = (String) temp.getAttributes().get(schemaType);
            }
            else {
                throw new SAWSDLParserException("Key not found!", this);
            }
        }
        else {
            if(!attributes.containsKey(schemaType)) {
                throw new SAWSDLParserException("Key not found!", this);
            }
            result = attributes.get(schemaType);
        }
        return result;
    }
    
    /**
     * Method to attach an inner object to the actual WSDLObject.
     * @param innerNode A WSDLObject that will be attached to the actual Object's inner nodes.
     */
    public void addInnerNode(WSDLObject innerNode) {
        innerNodes.add(innerNode);
    }

    /**
     * Gets the parent node of the actual WSDLObject.
     * @return A WSDLObject that will be the actual object's parent Object.
     */
    public WSDLObject getParent() {
        return parent;
    }
    
    /**
     * Sets the actual WSDLObject's parent object.
     * @param parent A WSDLObject that will be the actual object's parent Object.
     */
    public void setParent(WSDLObject parent) {
        this.parent = parent;
    }
    
    /**
     * Gets the assigned Namespace of a WSDLObject.
     * @return The Object's assigned Namespace.
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * Sets a WSDLObject's assigned Namespace to a given namespace.
     * @param namespace The namespace to assign to the Object.
     */
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }
}
