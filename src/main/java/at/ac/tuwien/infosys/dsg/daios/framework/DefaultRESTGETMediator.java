package at.ac.tuwien.infosys.dsg.daios.framework;

/**
 * The mediator of a REST frontend without an example document, which calls by GET.
 */
public class DefaultRESTGETMediator extends DefaultRESTByExampleMediator
{
    public DefaultRESTGETMediator()
    {
        super(null);
    }
} /* class DefaultRESTGETMediator */
