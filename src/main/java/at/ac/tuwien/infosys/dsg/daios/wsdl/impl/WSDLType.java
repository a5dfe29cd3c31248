package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

import at.ac.tuwien.infosys.dsg.daios.exceptions.ArrayException;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.AtomicTypesMapper;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;
import at.ac.tuwien.infosys.dsg.daios.wsdl.typesystem.WSDLTypeTree;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;

/**
 * Common part of the schema elements and types of a WSDL, backed by the XMLBeans SchemaType the
 * inline schemas were compiled into.
 */
public abstract class WSDLType implements IWSDLType
{
    protected QName name = null;
    protected SchemaType type = null;
    protected WSDLTypeTree tree = null;

    /**
     * The child elements, built from the content model on first use (or set for a mock type).
     */
    List<IWSDLType> sequence = null;

    /**
     * True for a child element that may occur more than once.
     */
    boolean repeated = false;

    private DaiosMessage structure = null;

    protected WSDLType(QName name, SchemaType type, WSDLTypeTree tree)
    {
        this.name = name;
        this.type = type;
        this.tree = tree;
    } /* constructor */

    public QName getName()
    {
        return this.name;
    }

    public QName getTypeName()
    {
        if(this.type == null || this.type.getName() == null)
            return this.name;
        return this.type.getName();
    }

    public SchemaType getType()
    {
        return this.type;
    }

    public List<IWSDLType> getSequence()
    {
        if(this.sequence == null)
        {
            this.sequence = new LinkedList<IWSDLType>();
            if(this.type != null && this.type.getContentModel() != null)
                addElements(this.type.getContentModel(), false);
        }
        return this.sequence;
    }

    /**
     * Walks the particle tree in document order; an element below a repeated group repeats too.
     */
    private void addElements(SchemaParticle particle, boolean repeatedGroup)
    {
        boolean repeats = repeatedGroup || particle.getMaxOccurs() == null
                || particle.getMaxOccurs().compareTo(BigInteger.ONE) > 0;
        if(particle.getParticleType() == SchemaParticle.ELEMENT)
        {
            WSDLComplexType child = new WSDLComplexType(particle.getName(), particle.getType(), this.tree);
            child.repeated = repeats;
            this.sequence.add(child);
        }
        else if(particle.getParticleType() != SchemaParticle.WILDCARD)
        {
            for(SchemaParticle p : particle.getParticleChildren())
                addElements(p, repeats);
        }
    }

    public DaiosMessage getStructure()
    {
        if(this.structure == null)
        {
            this.structure = new DaiosMessage();
            this.structure.setComplex(this.name.getLocalPart(), fields());
        }
        return this.structure;
    }

    public void setStructure(DaiosMessage structure)
    {
        this.structure = structure;
    }

    /**
     * The fields of this type with default values: a simple child gets the default of its class,
     * a complex child its own fields, a repeated child an array (of one message, if complex).
     */
    private DaiosMessage fields()
    {
        DaiosMessage fields = new DaiosMessage();
        try
        {
            for(IWSDLType t : getSequence())
            {
                WSDLType child = (WSDLType) t;
                String childName = child.getName().getLocalPart();
                if(child.isComplex())
                {
                    if(child.repeated)
                        fields.setComplexArray(childName, new DaiosMessage[] {child.fields()});
                    else
                        fields.setComplex(childName, child.fields());
                }
                else
                {
                    Class c = AtomicTypesMapper.get(child.getTypeName().getLocalPart());
                    if(c == null)
                        c = AtomicTypesMapper.getDefaultClass();
                    fields.set(childName, child.repeated ? AtomicTypesMapper.getArrayDefault(c) : AtomicTypesMapper.getDefault(c));
                }
            }
        }
        catch(ArrayException e)
        {
            throw new IllegalStateException(e);
        }
        return fields;
    }

    /**
     * True for a type with child elements.
     */
    boolean isComplex()
    {
        return this.type != null && (this.type.getContentType() == SchemaType.ELEMENT_CONTENT
                || this.type.getContentType() == SchemaType.MIXED_CONTENT);
    }
} /* class WSDLType */
