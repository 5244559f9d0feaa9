/*
 * Stores string keys in a character trie whose nodes carry an int list position, giving exact
 * lookup, removal and edit-tolerant lookup. enshure walks or builds one node per character and
 * returns the position held by the last node, and retrieve follows the same path and reports that
 * position. Removal only flags the final node, so the path stays and a later enshure of the same
 * key revives it with a new position. Fuzzy retrieval runs the base class walk, with this class
 * supplying the node type and the per-node step.
 */
package basics.collections.index;

import basics.testing.Test;

public class HashedCharacterTree extends HashedCharacterTreeBase {
	private static final int NOTFOUND = -1;

	/**
	 * Inner nodes hold -1, key ends hold their position, the root holds null, and rmFlag marks a
	 * removed key without pruning its path.
	 */
	class IHashNode extends HashNode<Integer> {
		boolean rmFlag = false;  
		IHashNode(int i) { super(); this.value = i; }
		IHashNode() { super(); }
		/**
		 * Only a non-negative value that is not flagged removed is a hit, so the root and inner
		 * nodes never match.
		 */
		boolean isMatch() { return (value!=null && value>-1 && !rmFlag); }
	}
	
	private IHashNode root = new IHashNode();

  HashNode<?> getRoot() {
    return root;
  }
  
	// enshure "term" to be stored in list at "nextfree"
	int enshure(String term, int nextfree) {
		return enshure(nextfree, root, term, 0, term.length(), NOTFOUND);
	}
	
	/**
	 * Walks one character per call; term must be non-empty, since substring(0,1) on "" throws.
	 */
	int enshure(int nextfree, IHashNode node, String term, int i, int termLen, int matchpos) {
		int ipp = i+1;
		String c = term.substring(i, ipp);
    IHashNode nextnode = null;
    
    if (node.next!=null) {
      nextnode = (IHashNode) node.next.get(c); 
    } else {
      node.createNext(); 
    }
    
		if (nextnode==null) {
			if ((ipp)==termLen) {  // end of term: new leaf
			  nextnode = new IHashNode(nextfree);
	      node.next.put(c, nextnode);
	      return nextfree;
			} else {
        nextnode = new IHashNode(NOTFOUND); // inner nodes have -1 value
        node.next.put(c, nextnode);
        return enshure(nextfree, nextnode, term, ipp, termLen, nextnode.value);
			}
		} else {
			if ((ipp)==termLen) {  // end of term: existing node
        // A removed key is revived with the new position instead of its old one, e.g.
        // remove("xyz") then enshure("xyz", 11) yields 11.
        if (nextnode.rmFlag) {
          nextnode.value = nextfree;
          nextnode.rmFlag = false;
          node.next.put(c, nextnode);
        } else if (nextnode.value == NOTFOUND) {
          nextnode.value = nextfree;
        }
        // For a key already present and not removed this is its old position, not nextfree, so
        // callers can detect a duplicate by comparing.
        return nextnode.value;
			} else {
				return enshure(nextfree, nextnode, term, ipp, termLen, nextnode.value);
			}
		}
	}

	// receive the matchpos of the "term", -1 if not found
  int retrieve(String term) {
    return retrieve(root, term, 0, term.length(), NOTFOUND);
  }
  
  private int retrieve(IHashNode currentNode, String term, int i, int termLen, int matchpos) {
    if (i==termLen) { // removed terms count as not found
      // matchpos is the value of the node reached, so ending on an inner node gives -1.
      return currentNode.rmFlag ? NOTFOUND : matchpos;
    } else {
      if (currentNode.next==null) return NOTFOUND;
      IHashNode nextNode;
      if ((nextNode = (IHashNode)nextNode(term, i, termLen, currentNode))==null) return NOTFOUND;
      return retrieve(nextNode, term, i+1, termLen, nextNode.value);
    }
  }

  /**
   * limit counts the edits still allowed, limit0 the edits allowed at the start, and depth the depth in the tree
   * reached in the tree.
   */
  void retrieveFuzzy(Collector results, HashNode<?> hashNode, String term, int i, int size, int limit, int limit0, int depth) {
    IHashNode node = (IHashNode) hashNode;
    IHashNode nextnode = null;
    if (deadNode(node)) return;

    // A hit is recorded as soon as the term is used up at a live key, before any further descent.
    if (matching(term,i,size,limit,node,depth)) {
      results.insertMatches(node.value, matchRatio(term,limit0,limit,size,depth));
    }
    // An exact next character is followed without spending an edit; edits are spent only where the
    // exact path ends.
    if ((nextnode = (IHashNode)nextNode(term,i,size,node))!= null) {
      retrieveFuzzy(results, nextnode, term, i + 1, size, limit, limit0, depth + 1);
    } else if (limit>0) {
      // Each edit tries 2*limit term offsets k = i+1+flipflop(t): with limit 1, k = i+1
      // (substitution) and k = i (extra key character); limit 2 adds i+2 and i-1; every child is
      // then tried at that offset with one edit fewer.
      for (int tolerance = 0; tolerance < 2*limit; tolerance++) {
        int k;
        // Negative offsets, possible at i = 0 once limit is 2, are skipped.
        if ((k = 1 + i + flipflop(tolerance)) < 0) {
          continue;
        } else {
          retrieveFuzzySet(results, node, term, k, size, limit-1, limit0, depth);
        }
      }
    }
  }
	
	void remove(String term) {
		remove(root, term, 0, term.length());
	}
	
	private void remove(IHashNode cset, String term, int i, int termLen) {
		if (i==termLen) {
			// Only the flag is set; nodes and the stored value stay. A term whose path is missing
			// changes nothing.
			cset.rmFlag = true;
		} else {
			int ipp = i+1;
			if (cset.next!=null) {
				IHashNode nextset = (IHashNode) cset.next.get(term.substring(i, ipp));
				if (nextset!=null) {
					remove(nextset, term, ipp, termLen);
				}
			}
		}
	}
		
	public static void unittest() {
		HashedCharacterTree ht = new HashedCharacterTree();
		String a = "abcd";
		String b = "xyz";
		String c = "hallo";
		String d = "hall";
		ht.enshure(a, 0);
		ht.enshure(b, 1);
		ht.enshure(c, 2);
		Test.assertTrue(ht.retrieve(a)==0, a+" not located correctly at 0 but at "+ht.retrieve(a));
		Test.assertTrue(ht.retrieve(b)==1, b+" not located correctly at 1 but at "+ht.retrieve(b));
		Test.assertTrue(ht.retrieve(c)==2, c+" not located correctly at 2 but at "+ht.retrieve(c));
		Test.assertTrue(ht.retrieve(c+"_")==NOTFOUND, c+"_ was located, but should be there, pos "+ht.retrieve(c+"_"));
		// "hall" exists only as an inner node of "hallo", so it is not found.
		Test.assertTrue(ht.retrieve(d)==NOTFOUND, d+" was located, but should be there, pos "+ht.retrieve(d));
		ht.remove(b);
		Test.assertTrue(ht.retrieve(b)==NOTFOUND, b+" located after remove at "+ht.retrieve(b));
		ht.enshure(b, 11);
		Test.assertTrue(ht.retrieve(b)==11, b+" not located correctly after remove+enshure at 11 but at "+ht.retrieve(b));
    Throwable e=null;
    try {
      // Expected to throw; the caught Throwable goes to Test.handleAsFeature.
      ht.enshure("", -100);
    } catch (Throwable e_) {
      e = e_;
    }
    Test.handleAsFeature(e, "Adding an empty string should have failed.");
	}
	
}
