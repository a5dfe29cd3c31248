package at.ac.tuwien.infosys.dsg.daiosPlugins.axis2.axiom;

import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding;

import org.apache.axiom.om.OMElement;

/**
 * Carries the payload of an XML call through the mediators.
 */
public class OMElementGrounding implements IGrounding
{
    private OMElement element = null;

    public OMElementGrounding(OMElement element)
    {
        this.element = element;
    }

    public Class getGroundingType()
    {
        return OMElement.class;
    }

    public Object getGrounding()
    {
        return this.element;
    }
} /* class OMElementGrounding */
