package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.interfaces;

import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IGrounding;

import javax.xml.transform.TransformerException;

/**
 * A schema mapping (lifting, lowering or script) applied to a grounding.
 */
public interface ITransformation
{
    IGrounding transform(IGrounding grounding) throws UnsupportedGroundingException, TransformerException;
} /* interface ITransformation */
