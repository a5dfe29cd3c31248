/*
 * Measures how many edit steps turn one DaiosMessage tree (the input) into the shape of another
 * (the structure), and returns the cheapest result as a Similarity holding that count and the
 * rebuilt message. The public distance call sets a pruning bound, checks a per-instance cache and
 * then starts a depth-first search in the private distance overload. At each inner node, that
 * search handles every field that differs by trying a removal, a wrapping insert, an empty-leaf
 * insert or a recursive repair of the child. Each step adds to the running cost and recurses on a
 * cloned tree, and the lowest total is kept. A list of protected names, copied per branch, stops a
 * field added in one step from being removed or inserted again further down.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.structuralMediator;

import at.ac.tuwien.infosys.dsg.daios.exceptions.ArrayException;
import at.ac.tuwien.infosys.dsg.daios.exceptions.TypeErrorException;
import at.ac.tuwien.infosys.dsg.daios.framework.structs.DaiosMessage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SynonymDistanceCalculator {
	
	private ISynonyms syns = null;
	/**
	 * Results of earlier public calls, keyed by the pair of messages; entries are only ever added,
	 * never removed, so the table grows for the life of this object.
	 */
	private Hashtable<ProblemInstance, Similarity> cache = null;
	/**
	 * Upper bound on the running cost, and branches whose cost passes it are cut off. Each public
	 * distance call resets it; the nested repairs in repairIncompatibleSubtree keep it.
	 */
	private int maxDistance = 0;
	private int bestCurrent = Integer.MAX_VALUE;

	
	public SynonymDistanceCalculator(ISynonyms syns) {
		this.syns = syns;
		cache = new Hashtable<ProblemInstance, Similarity>();
	}
	
	public Similarity distance(DaiosMessage input, DaiosMessage structure) {
		// The bound is the number of distinct field names across both messages, as reported by
		// getAllFieldNames.
		maxDistance = getMaxDistance(input, structure);
		ProblemInstance problem = new ProblemInstance(input, structure);
		// A cached answer is returned before any search, so a repeated pair costs no further work.
		if(cache.containsKey(problem)) {
			return cache.get(problem);
		} else {
			Similarity sim = distance(problem,0, new LinkedList<String>());
			if(sim.getDistance() < maxDistance) {
				maxDistance = sim.getDistance();
			}
			cache.put(problem, sim);
			return sim;
		}
	}
	
	/**
	 * Counts each name present in either message once: with input names {a, b} and structure names
	 * {b, c}, the merged list is [a, b, c] and the bound is 3. The contains check on a LinkedList
	 * makes this quadratic in the number of names.
	 */
	private int getMaxDistance(DaiosMessage input, DaiosMessage structure) {
		Set<String> fields1 = input.getAllFieldNames();
		Set<String> fields2 = structure.getAllFieldNames();
		
		List<String> merged = new LinkedList<String>();
		merged.addAll(fields1);
		
		for(String s:fields2) {
			if(!merged.contains(s)) {
				merged.add(s);
			}
		}
		
		return merged.size();
	}

	/**
	 * Returns the cheapest Similarity reachable from problem. Here distance is the cost already
	 * spent on the way to this point, and unremovable lists the names this branch must keep. A
	 * cost of Integer.MAX_VALUE marks a branch that found nothing usable.
	 */
	private Similarity distance(ProblemInstance problem, int distance, List<String> unremovable) {
		
		// Cut off once the spent cost exceeds the bound: with a bound of 3, a branch at cost 4
		// returns Integer.MAX_VALUE with the unchanged structure.
		if(distance > maxDistance) {
			return new Similarity(Integer.MAX_VALUE, problem.getStructure());
		}
		
		if(distance > bestCurrent) {
			return new Similarity(Integer.MAX_VALUE, problem.getStructure());
		}
		
		//recursion anchor. If one of both is empty, we hit a node, create a mutation graph and return the distance
		DaiosMessage input = problem.getInput();
		DaiosMessage structure = problem.getStructure();
			
		// With nothing left in the input, every node of the structure must be added. The cost is
		// distance plus count(structure), and the answer is a cloneStructure copy of the
		// structure.
		if  (input == null || input.getNrOfFields() == 0) {
			return new Similarity(distance + count(structure), structure.cloneStructure());
			
		} else if (structure == null || structure.getNrOfFields() == 0) {
			// With an empty structure, every node of the input must go, so the cost is distance
			// plus count(input) and the result is an empty message.
			return new Similarity(distance + count(input), new DaiosMessage());
		} else {  //the message is an inner node, so we recurse 
			//we start by comparing all fields for identity
		
			try {				
				// Equal messages end the search at the cost spent so far, returning the input as
				// the result.
				if(identical(input, structure)) {
					return new Similarity(distance, input);
				}
			} catch (TypeErrorException e) {
				// A type error is printed and rethrown unchecked with only its message, so the
				// whole search aborts instead of returning a partial result.
				e.printStackTrace();
				throw new RuntimeException(e.getMessage());
			}
			
			// First pass, over the fields of the input. Each non-matching field is tried with
			// every applicable operation, and only the cheapest candidate is kept in currDist. On
			// a tie the earlier candidate stays, because the test is a strict less-than.
			Enumeration<String> fields = input.getNames();
			String field = null;
			
			Similarity currDist = null;
			
			while(fields.hasMoreElements()) {
				field = fields.nextElement();
				
				try {
					// Fields whose subtree already matches cost nothing and are skipped.
					if(identicalSubtree(field, input, structure)) {
						continue;
					}
				} catch (TypeErrorException e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage());
				}
				
				// A field unknown to the structure can either be dropped (unless protected) or be
				// wrapped under a new parent named after a structure field; both are tried.
				if(structure.get(field) == null) {
					//we could remove it...
					Similarity d = null;
					
					if(!unremovable.contains(field)) {
						d = removeNode(field, input, structure, distance, unremovable);
						if(currDist == null) {
							currDist = d;
						} else {
							currDist = d.getDistance() < currDist.getDistance() ? d : currDist;
						}
					}
					
					d = insertNode(field, input, structure, distance, unremovable);
					if(currDist == null) {
						currDist = d;
					} else {
						currDist = d.getDistance() < currDist.getDistance() ? d : currDist;
					}
					
				} else {
					Similarity d = null;
					
					try {
						// The field exists on both sides but its subtrees differ, so the child
						// pair is solved on its own and the input is rebuilt around that answer.
						d = repairIncompatibleSubtree(field, input, structure, distance, unremovable);
					} catch (TypeErrorException e) {
						e.printStackTrace();
						throw new RuntimeException(e.getMessage());						
					}
					
					if(currDist == null) {
						currDist = d;
					} else {
						currDist = d.getDistance() < currDist.getDistance() ? d : currDist;
					}					
				}
			}
			
			// Second pass, over the fields of the structure. The argument order to
			// identicalSubtree is swapped so that the missing-field lookup happens on the input.
			fields = structure.getNames();
			field = null;
			while(fields.hasMoreElements()) {
				field = fields.nextElement();
				
				try {
					if(identicalSubtree(field, structure, input)) {
						continue;
					}
				} catch (TypeErrorException e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage());
				}
				
				// A structure field the input lacks is added as an empty leaf, unless its name is
				// protected in this branch.
				if(input.get(field) == null) {
					Similarity d = null;
					if(!unremovable.contains(field)) {						
						d = insertLeafNode(field, input, structure, distance, unremovable);
						if(currDist == null) {
							currDist = d;
						} else {
							currDist = d.getDistance() < currDist.getDistance() ? d : currDist;
						}
					}
					
				} else {
					Similarity d = null;
					
					try {
						// A field present on both sides with differing subtrees is repaired again
						// in this pass, and the cheaper of the candidates is kept.
						d = repairIncompatibleSubtree(field, input, structure, distance, unremovable);
					} catch (TypeErrorException e) {
						e.printStackTrace();
						throw new RuntimeException(e.getMessage());						
					}
					
					if(currDist == null) {
						currDist = d;
					} else {
						currDist = d.getDistance() < currDist.getDistance() ? d : currDist;
					}					
				}
			}
			
			// No candidate was produced, for example when every field was skipped as matching or
			// protected. No rebuilt tree exists, so the input stands unchanged.
			if(currDist == null) {
				return new Similarity(Integer.MAX_VALUE, input);
			}
			
			return currDist;
		}				
	}
	
	/**
	 * Counts the nodes under a message: its own fields plus, for each complex field, the fields
	 * beneath it. For an array only element 0 is counted, and an empty array counts nothing beneath
	 * it. Example: {a: "x", b: {c, d}} gives 2 + 2 = 4.
	 */
	private int count(DaiosMessage message) {
		int count = 0;
		
		try {
			count = message.getNrOfFields();
			
			Enumeration<String> fields = message.getNames();
			String field = null;
			
			while(fields.hasMoreElements()) {
				field = fields.nextElement();
				if(!message.isSimple(field)) {
					if(!message.isArray(field)) {
						count += count(message.getComplex(field));
					} else {
						DaiosMessage[] array = message.getComplexArray(field);
						count += array.length == 0 ? 0 : count(array[0]);
					}
				}
			}
		} catch (TypeErrorException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		
		return count;
	}

	/**
	 * Replaces one input field with the best answer for its child pair, and a simple value on
	 * either side is treated as an empty message. Example: input b is simple and structure b holds
	 * {c}. The child search sees an empty input and returns {c} at cost 1, so b becomes complex
	 * {c` and the search resumes on the whole input at distance + 1.
	 */
	private Similarity repairIncompatibleSubtree(String field,
			DaiosMessage input, DaiosMessage structure, int distance, List<String> unrem) throws TypeErrorException {
		
		// A branch already marked Integer.MAX_VALUE is returned unchanged instead of being
		// explored.
		if (distance == Integer.MAX_VALUE) {
			return new Similarity(distance, input);
		}
		
		DaiosMessage inputC = null;
		DaiosMessage structureC = null;
		
		if (input.isSimple(field)) {
			inputC = new DaiosMessage();	
		} else {
			inputC = input.getComplex(field);
		}
		
		if (structure.isSimple(field)) {
			structureC = new DaiosMessage();
		} else {
			structureC = structure.getComplex(field);
		}
		
		// The child pair is searched on its own, under the outer bound and without the cache.
		Similarity sim = distance(new ProblemInstance(inputC, structureC), 0, new LinkedList<String>());
		// A child pair that found nothing usable leaves this branch unusable too.
		if (sim.getDistance() == Integer.MAX_VALUE) {
			return new Similarity(Integer.MAX_VALUE, input);
		}
		DaiosMessage m = input.clone();
		
		// An empty child answer collapses the field to an empty-string leaf rather than an empty
		// complex node.
		if(sim.getMessage().getNrOfFields() != 0) {			
			m.setComplex(field, sim.getMessage());
		} 
		else {
			m.setString(field, "");			
		}
		
		ProblemInstance problem = new ProblemInstance(m, structure);
		//full recurse with updated distance
		return  distance(problem, sim.getDistance() + distance, unrem);
	}

	/**
	 * Costs one step. A simple field is deleted, while a complex field is dissolved and its
	 * children are moved up into the parent. Array fields abort with an exception.
	 */
	private Similarity removeNode(String field, DaiosMessage inputC,
			DaiosMessage structureC, int distance, List<String> unremovable) {
		//we remove the node and recurse, including the node in the final graph

		if (distance == Integer.MAX_VALUE) {
			return new Similarity(distance, inputC);
		}

		// The input is cloned so that sibling branches in the caller keep seeing the unmodified
		// tree.
		DaiosMessage tree = inputC.clone();

		try {
			if (tree.isSimple(field)) {
				tree.remove(field);
			} else if (tree.isArray(field)) {
				throw new RuntimeException("Not implemented yet.");
			} else { //complex value, be lazy
				DaiosMessage m = tree.getComplex(field);
				tree.remove(field);
				Enumeration<String> fields = m.getNames();
				String f = null;
				while (fields.hasMoreElements()) {
					f = fields.nextElement();
					tree.set(f, m.get(f));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}

		return distance(new ProblemInstance(tree, structureC), distance + 1, unremovable);
	}	

	private Similarity renameNode(String field, DaiosMessage input,
			DaiosMessage structure, int distance, List<String> unremovable) {
		
		if (distance == Integer.MAX_VALUE) {
			return new Similarity(distance, input);
		}
		
		List<String> possibleNames = generatePossibleInserts(input, structure, unremovable);
		Similarity minDist = null;
		Similarity thisDist = null;
		
		for(String insert:possibleNames) {
			LinkedList<String> newUnrem = new LinkedList<String>(unremovable);
			newUnrem.add(insert);	
			thisDist = renameThisNode(field, input, structure, distance, insert, newUnrem);
			if(minDist == null) {
				minDist = thisDist;
			} else {
				minDist = thisDist.getDistance() < minDist.getDistance() ? thisDist : minDist;
			}
		}
		if(minDist == null) {
			return new Similarity(Integer.MAX_VALUE, input);
		} else {
			return minDist;
		}
	}
	
	private Similarity renameThisNode(String field, DaiosMessage inputC,
			DaiosMessage structureC, int distance, String newName, List<String> unremovable) {
		
		if (distance == Integer.MAX_VALUE) {
			return new Similarity(distance, inputC);
		}
	
		DaiosMessage tree = inputC.clone();
		
		Object o = tree.get(field);
		
		try {
			tree.set(newName, o);
		} catch (ArrayException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		
		return distance(new ProblemInstance(tree, structureC), distance + 1, unremovable);		
	}

	/**
	 * Every structure field that is missing from the input and not in unaddable is tried as the
	 * name of a new complex parent. Every grouping of input fields that contains field is tried as
	 * its children, and each combination costs one step. The name is added to the branch's copy of
	 * the list so it is not inserted again below.
	 */
	private Similarity insertNode(String field, DaiosMessage inputC, DaiosMessage structureC, int distance, List<String> unaddable) {
		//we insert the node on any possible position and recurse, including the node in the final graph
		
		if (distance == Integer.MAX_VALUE) {
			return new Similarity(distance, inputC);
		}
		
		List<String> possibleInserts = generatePossibleInserts(inputC, structureC, unaddable);
		List<String[]> possiblePos = generatePossiblePositions(field, inputC);
		
		Similarity minDist = null;
		Similarity thisDist = null;
		
		for(String insert:possibleInserts) {
			LinkedList<String> newUnrem = new LinkedList<String>(unaddable);
			newUnrem.add(insert);
		
			for(String[] pos:possiblePos) {
				thisDist = insertThisNode(inputC, structureC, distance, insert, pos, newUnrem);
				if(minDist == null) {
					minDist = thisDist;
				} else {
					minDist = thisDist.getDistance() < minDist.getDistance() ? thisDist : minDist;
				}
			}			
		}
		
		if(minDist == null) {
			return new Similarity(Integer.MAX_VALUE, inputC);
		} else {
			return minDist;
		}
	}

	/**
	 * Candidate names are those the structure has, the input lacks, and the branch has not yet
	 * protected.
	 */
	private List<String> generatePossibleInserts(DaiosMessage inputC,
			DaiosMessage structureC, List<String> unaddable) {
		
		LinkedList<String> inserts = new LinkedList<String>();
		Enumeration<String> fields = structureC.getNames();
		String field = null;
		
		while(fields.hasMoreElements()) {
			field = fields.nextElement();
			if(inputC.get(field) == null && !unaddable.contains(field)) {
				inserts.add(field);  //only add, if it's not a constraint node
			}
		}
		
		return inserts;
	}

	/**
	 * The remaining input fields are listed without field itself, so field always leads each
	 * grouping.
	 */
	private List<String[]> generatePossiblePositions(String field, DaiosMessage inputC) {
		
		LinkedList<String> fields = new LinkedList<String>();
		Enumeration<String> fs = inputC.getNames();
		while(fs.hasMoreElements()) {
			fields.add(fs.nextElement());
		}
		
		fields.remove(field);
								
		return generatePositions(new String[]{field}, fields);
	}
	
	/**
	 * Builds groupings by recursion. For each remaining name it recurses once leaving the name out
	 * and once with the name written as the last element, until no names remain and the
	 * accumulated array is returned.
	 */
	private List<String[]> generatePositions(String[] strings,	List<String> fields) {
		
		List<String> comb = new LinkedList<String>(fields);
		List<String[]> pos = new LinkedList<String[]>();		
		
		if(fields.isEmpty()) {		
			pos.add(strings);
			return pos;
		}
		
		String[] newStrings = new String[strings.length + 1];
		int i = 0;
		
		for(String s:strings) {			
			newStrings[i++] = s;
		}	
		
		for(String s:fields) {
			comb.remove(s);
			pos.addAll(generatePositions(strings, comb));
			newStrings[newStrings.length - 1] = s;			
			// Each grouping gets its own copy, as the next name overwrites the last slot.
			pos.addAll(generatePositions(newStrings.clone(), comb));
			// The name is put back, at the end of comb, so the next iteration sees every name
			// except its own.
			comb.add(s);
		}		
		
		return pos;
	}

	/**
	 * Moves the fields named in pos under a new complex field insert, at a cost of one step. Their
	 * values are read before the new field is added and before any removal, so they survive the
	 * move.
	 */
	private Similarity insertThisNode(DaiosMessage inputC, DaiosMessage structureC, int distance, String insert,
			String[] pos, List<String> unremovable) {
		if (distance == Integer.MAX_VALUE) {
			return new Similarity(distance, inputC);
		}
		
		DaiosMessage tree = inputC.clone();
		
		try {
			DaiosMessage newM = new DaiosMessage();
			Object[] oldM = new Object[pos.length];
			int i = 0;
			
			for(String s:pos) {
				oldM[i++] = tree.get(s);				
			}
			
			tree.setComplex(insert, newM);
			i = 0;
			
			for(String s:pos) {
				tree.remove(s);
				newM.set(s, oldM[i++]);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		
		return distance(new ProblemInstance(tree, structureC), distance + 1, unremovable);
	}

	/**
	 * Adds field as an empty-string leaf at a cost of one step, and protects the name in this
	 * branch so a later step cannot undo the insert.
	 */
	private Similarity insertLeafNode(String field, DaiosMessage inputC, DaiosMessage structureC, int distance, List<String> unremovable) {

		if (distance == Integer.MAX_VALUE) {
			return new Similarity(distance, inputC);
		}

		LinkedList<String> newUnrem = new LinkedList<String>(unremovable);
		newUnrem.add(field);

		DaiosMessage tree = inputC.clone();

		try {
			tree.set(field, "");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}

		return distance(new ProblemInstance(tree, structureC), distance + 1,newUnrem);	
	}

	private boolean identical(DaiosMessage inputC, DaiosMessage structureC) throws TypeErrorException {
		return inputC.equals(structureC);		
	}

	/**
	 * Two fields match when both are simple, regardless of their values, or when both are complex
	 * and equal. A simple field never matches a complex one, and a field absent from the second
	 * message never matches.
	 */
	private boolean identicalSubtree(String field, DaiosMessage inputC, DaiosMessage structureC) throws TypeErrorException {
		//check, if we have identical nodes (subtrees)
		
		if(structureC.get(field) == null) {
			return false;
		}
		
		if(inputC.isSimple(field)) {
			if(structureC.isSimple(field)) {
				return true;
			} else {
				return false;
			}
		} else {
			if(structureC.isSimple(field)) {
				return false;
			} else {
				DaiosMessage tree1 = inputC.getComplex(field);
				DaiosMessage tree2 = structureC.getComplex(field);
				return identical(tree1, tree2);
			}
		}
	}
}
