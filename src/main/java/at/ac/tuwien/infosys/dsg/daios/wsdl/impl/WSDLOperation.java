/*
 * Holds an operation's name and the local names of its input and output messages, read once from
 * the javax.wsdl Operation. WSDLStructuralMatcher and the invoker look messages up by these plain
 * names, with no namespace.
 */
package at.ac.tuwien.infosys.dsg.daios.wsdl.impl;

import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLOperation;

import javax.wsdl.Operation;

/**
 * An operation of a WSDL port type.
 */
public class WSDLOperation implements IWSDLOperation
{
    private String name = null;
    private String input = null;
    private String output = null;

    WSDLOperation(Operation operation)
    {
        this.name = operation.getName();
        // Each name stays null when the operation lacks that message or its message is unresolved,
        // so a one-way operation has a null output.
        if(operation.getInput() != null && operation.getInput().getMessage() != null)
            this.input = operation.getInput().getMessage().getQName().getLocalPart();
        if(operation.getOutput() != null && operation.getOutput().getMessage() != null)
            this.output = operation.getOutput().getMessage().getQName().getLocalPart();
    } /* constructor */

    public String getName()
    {
        return this.name;
    }

    public String getInput()
    {
        return this.input;
    }

    public String getOutput()
    {
        return this.output;
    }
} /* class WSDLOperation */
