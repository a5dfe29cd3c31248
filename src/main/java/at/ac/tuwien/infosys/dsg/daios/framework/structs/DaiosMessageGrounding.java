package at.ac.tuwien.infosys.dsg.daios.framework.structs;

import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding;

/**
 * Carries a DaiosMessage (or a SemanticMessage) through the mediators. Its grounding type is
 * always DaiosMessage.
 */
public class DaiosMessageGrounding implements IGrounding
{
    private DaiosMessage message = null;

    public DaiosMessageGrounding(DaiosMessage message)
    {
        this.message = message;
    }

    public Class getGroundingType()
    {
        return DaiosMessage.class;
    }

    public Object getGrounding()
    {
        return this.message;
    }
} /* class DaiosMessageGrounding */
