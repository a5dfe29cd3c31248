/*
 * Replaces the structure of every global complex type, global element and mock type in a
 * WSDLTypeTree with a SemanticMessage whose fields carry model references taken from the SAWSDL
 * parser. The public convert passes each of the three tables to the table-level convert. That
 * method rebuilds each entry's structure through the recursive message convert and writes it back,
 * so the tree's type objects are changed in place.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl;

import at.ac.tuwien.infosys.dsg.daios.exceptions.ArrayException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.TypeErrorException;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;
import at.ac.tuwien.infosys.dsg.daios.wsdl.interfaces.IWSDLType;
import at.ac.tuwien.infosys.dsg.daios.wsdl.typesystem.WSDLTypeTree;
import at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdlParser.ISAWSDLParser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

/**
 * Converts all types in WSDLTypeTree to SemanticMessages.
 */
public class SemanticTypeTree
{
	public static void convert(WSDLTypeTree typeTree, ISAWSDLParser semantics)
	{
		// convert all global complex types, global elements and mock types
		Hashtable<String, IWSDLType> globalTypes = typeTree.getAllGlobalComplexTypes();
		Hashtable<String, IWSDLType> globalElements = typeTree.getAllGlobalElements();
		Hashtable<String, IWSDLType> mockTypes = typeTree.getAllMockTypes();
		
		convert(globalTypes, semantics);
		convert(globalElements, semantics);
		convert(mockTypes, semantics);
	}
	
	private static void convert(Hashtable<String, IWSDLType> types, ISAWSDLParser semantics)
	{
		Set<String> names = types.keySet();
		if (names.isEmpty())
			return;
		
		SemanticMessage sem = null;
		for (String name : names)
		{
			// The converted message replaces the old structure on the same IWSDLType object, so
			// callers holding the tree see the change.
			sem = convert(types.get(name).getStructure(), semantics);
			types.get(name).setStructure(sem);
		}
	}
	
	private static SemanticMessage convert(DaiosMessage msg, ISAWSDLParser semantics)
	{
		try
		{
			// this also converts all the complex fields
			SemanticMessage sem = new SemanticMessage(msg);
			
			// now go through the elements.
			// if they have concepts, set concepts
			Enumeration<String> names = sem.getNames();
			String name = null;
			String concept = null;
			while (names.hasMoreElements())
			{
				name = names.nextElement();
				// the name refers to here to the field name of either 
				// the sawsdl:modelReference attribute or the element declaration
				concept = semantics.getModelReferenceFromElement(name);
				// The element lookup wins; the type lookup runs only when it finds no model
				// reference.
				if (concept == null)
					concept = semantics.getModelReferenceFromType(name);
				
				// Re-setting a simple field to its own value is how the concept gets recorded in
				// both annotation tables.
				if (concept != null && sem.isSimple(name))
					sem.set(name, sem.get(name), concept);
				
				if (!sem.isSimple(name))
				{
					if (concept == null)
						if(!sem.isArray(name))
							sem.setComplex(name, convert(sem.getComplex(name), semantics));
						else
							sem.setComplexArray(name,new SemanticMessage[]{convert(sem.getComplexArray(name)[0], semantics)});
					else
					{
						if(!sem.isArray(name))
							sem.setComplex(name, convert(sem.getComplex(name), semantics), concept);
						else
							sem.setComplexArray(name,new SemanticMessage[]{convert(sem.getComplexArray(name)[0], semantics)}, concept);
					}
				}
			}
			
			return sem;
		}
		catch (ArrayException e)
		{
			e.printStackTrace();
			// On failure, annotations added so far are dropped and a plain unannotated copy of the
			// input is returned.
			return new SemanticMessage(msg);
		}
		catch (TypeErrorException e)
		{
			e.printStackTrace();
			return new SemanticMessage(msg);
		}
	}
}
