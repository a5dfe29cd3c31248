package at.ac.tuwien.infosys.dsg.daios.wsdl.typesystem;

import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IConstants;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLArrayType;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLComplexType;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLElementType;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;

import java.util.Hashtable;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * This class represents an object which contains all global elements
 * and types for a WSDL document. Local elements are not top-level of
 * course but within element definition if that seems interesting to
 * you.
 * 
 * Basically using a container class for hiding the actual 
 * implementation of the type and descriptor classes.
 */
public class WSDLTypeTree
{

    /**
     * All top-level types defined by this document.
     */
    private Hashtable<String, IWSDLType> globalTypes = null;
    
    /**
     * All global element definitions contained in the
     * WSDL.
     */
    private Hashtable<String, IWSDLType> globalElements = null;
    
    /**
     * All types which were mocked arbitrarily by a mediator.
     */
    private Hashtable<String, IWSDLType> mockTypes = null;
    
    /**
     * The constructor is private, so trees come only from the parse methods. All three maps start
     * empty and are never null.
     */
    private WSDLTypeTree()
    {
        this.globalTypes = new Hashtable<String, IWSDLType>();
        this.globalElements = new Hashtable<String, IWSDLType>();
        this.mockTypes = new Hashtable<String, IWSDLType>();
    } /* constructor */
    
    /**
     * Builds a tree holding only global elements; its globalTypes map stays empty. Each element
     * gets a reference to the tree while the tree is still being filled.
     */
    public static WSDLTypeTree parseElementTypeTree(SchemaTypeSystem typeSystem)
    {
        WSDLTypeTree tree = new WSDLTypeTree();
        IWSDLType newType = null;
        
        for(SchemaGlobalElement t : typeSystem.globalElements())
        {
            // Elements in the SOAP encoding or SOAP envelope namespace are left out.
            if(!WSDLTypeTree.isDefaultType(t))
            {
                newType = new WSDLElementType(t, tree);
                // Keys are local names only. Two elements with the same local name in different
                // namespaces share a key, and the later one replaces the earlier.
                tree.globalElements.put(newType.getName().getLocalPart(), newType);
            }
        }

        return tree;
    } /* parseElementTypeTree */
    
    /**
     * Builds a tree holding only global types; its globalElements map stays empty. Keys are local
     * names, so a later type replaces an earlier one with the same local name.
     */
    public static WSDLTypeTree parseComplexTypeTree(SchemaTypeSystem typeSystem)
    {
        WSDLTypeTree tree = new WSDLTypeTree();
        boolean arrayType = false;
        IWSDLType newType = null;
        
        for(SchemaType t : typeSystem.globalTypes())
        {
            if(!WSDLTypeTree.isDefaultType(t))
            {
                // A type is classed as an array by its name alone, not by its schema content.
                arrayType = WSDLTypeTree.checkForArray(t);
                if(arrayType)
                    newType = new WSDLArrayType(t.getName(), t, tree);
                else
                    newType = new WSDLComplexType(t.getName(), t, tree);

                tree.globalTypes.put(newType.getTypeName().getLocalPart(), newType);
            }
        }
        
        return tree;
    } /* parseComplexTypeTree */
    
    /**
     * Mock types are kept apart from parsed types. A repeated name replaces the earlier entry, and
     * Hashtable rejects a null name or type with a NullPointerException.
     */
    public void addMockType(String name, IWSDLType type)
    {
        this.mockTypes.put(name, type);
    } /* addMockType */
    
    /**
     * Looks up by local name only. Returns null when no such type exists.
     */
    public IWSDLType getGlobalComplexType(String name)
    {
        return this.globalTypes.get(name);
    } /* getGlobalComplexType */
    
    /**
     * Returns the live map, not a copy, so changes made by the caller change this tree.
     */
    public Hashtable<String, IWSDLType> getAllGlobalComplexTypes()
    {
        return this.globalTypes;
    }
    
    public Hashtable<String, IWSDLType> getAllMockTypes()
    {
        return this.mockTypes;
    } /* getAllMockTypes */
    
    /**
     * Return a global element named name. Might be null
     */
    public IWSDLType getGlobalElement(String name)
    {
        return this.globalElements.get(name);
    } /* getGlobalElement */
    
    public Hashtable<String, IWSDLType> getAllGlobalElements()
    {
        return this.globalElements;
    } /* getAllGlobalElements */
    
    /**
     * Case-sensitive prefix test, e.g. "ArrayOfString" is true and "arrayOfString" is false.
     */
    private static boolean checkForArray(SchemaType t)
    {
        return t.getName().getLocalPart().startsWith("ArrayOf");
    } /* checkForArray */
    
    /**
     * True only for an exact match on the SOAP encoding or SOAP envelope namespace URI.
     */
    private static boolean isDefaultType(SchemaGlobalElement t)
    {
        if(t.getName().getNamespaceURI().equals(IConstants.SOAPENC_NS) ||
           t.getName().getNamespaceURI().equals(IConstants.SOAPENV_NS))
           return true;
        else
           return false;
    } /* isDefaultType */

    private static boolean isDefaultType(SchemaType t)
    {
        if(t.getName().getNamespaceURI().equals(IConstants.SOAPENC_NS) ||
           t.getName().getNamespaceURI().equals(IConstants.SOAPENV_NS))
           return true;
        else
           return false;
    } /* isDefaultType */
} /* class WSDLTypeTree */
