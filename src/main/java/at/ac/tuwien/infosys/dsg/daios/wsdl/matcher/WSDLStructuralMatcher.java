package at.ac.tuwien.infosys.dsg.daios.wsdl.matcher;

import at.ac.tuwien.infosys.dsg.daios.exceptions.AmbigiousException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.UnsupportedGroundingException;
import at.ac.tuwien.infosys.dsg.daios.framework.interfaces.IMediator;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessageGrounding;
import at.ac.tuwien.infosys.dsg.daios.wsdl.impl.WSDLUtil;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDL;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLOperation;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Finds the input message of a WSDL that a message fits best, as the mediators rate it.
 */
public class WSDLStructuralMatcher
{
    private IWSDL wsdl = null;

    public WSDLStructuralMatcher(IWSDL wsdl)
    {
        this.wsdl = wsdl;
    } /* constructor */

    /**
     * @return the input message whose type the mediators rate closest (the lowest rating any of
     * them gives; a mediator that refuses the grounding or rates below 0 has no say)
     * @throws AmbigiousException if two messages are rated alike, or none is rated
     */
    public IWSDLMessage getSimilarMsg(DaiosMessage message, List<IMediator> mediators) throws AmbigiousException
    {
        IWSDLMessage best = null;
        int bestRating = Integer.MAX_VALUE;
        boolean tie = false;
        for(IWSDLOperation op : this.wsdl.getOperations())
        {
            IWSDLMessage input = getMessage(op.getInput());
            if(input == null || input == best)
                continue;
            IWSDLType type = WSDLUtil.getType(this.wsdl, new QName(op.getName()), input);
            int rating = Integer.MAX_VALUE;
            for(IMediator mediator : mediators)
            {
                try
                {
                    int r = mediator.similarity(new DaiosMessageGrounding(message), type);
                    if(r >= 0 && r < rating)
                        rating = r;
                }
                catch(UnsupportedGroundingException e)
                {
                    // this mediator does not rate such groundings
                }
            }
            if(rating < bestRating)
            {
                best = input;
                bestRating = rating;
                tie = false;
            }
            else if(rating == bestRating)
                tie = true;
        }
        if(best == null || tie)
            throw new AmbigiousException("No single operation of " + this.wsdl.getURI() + " fits " + message + ".");
        return best;
    }

    /**
     * @return the first operation taking message as its input, null if there is none
     */
    public IWSDLOperation getOperation(IWSDLMessage message)
    {
        for(IWSDLOperation op : this.wsdl.getOperations())
            if(message.getMessageName().equals(op.getInput()))
                return op;
        return null;
    }

    private IWSDLMessage getMessage(String name)
    {
        for(IWSDLMessage msg : this.wsdl.getMessages())
            if(msg.getMessageName().equals(name))
                return msg;
        return null;
    }
} /* class WSDLStructuralMatcher */
