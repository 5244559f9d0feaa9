package basics.collections.index;

import basics.testing.Test;
import basics.utl.SUtl;

import java.util.HashSet;
import java.util.Set;

/**
 * A character tree with and for integer references as values, with unique value per node with a set of integers.
 * inserted string+int into the tree.
 * (e.g. for references to a list/array of language related IDs, as shown in {@link MultiLangIndex}.java)
 */
public class XHashedCharacterTree extends HashedCharacterTreeBase 
{
	class XHashNode extends HashNode<Set<Integer>> 
	{
		XHashNode() { }
		XHashNode(int i) { newPosition(i); }
		
		/**
		 * The set starts with capacity 2 and load factor 1.0, since most nodes hold few positions.
		 */
		public void newPosition(int i) {
			if (value == null) value = new HashSet<Integer>(2, 1.0f);
			value.add(i);
		}
		
		public boolean noPositions() { return value==null || value.size()==0; }
		
		public String toString() { 
			return SUtl.sprint("(%)", value==null ? "NoPos" : SUtl.join(new Object[]{value}));
		}
		
		/**
		 * True even when every position was removed, because the empty set stays in place.
		 */
		boolean isMatch() { return value!=null; }
	}
	
	private XHashNode root = new XHashNode();
	HashNode<?> getRoot() { return root; }

	/** @returns the changed/added reference Set. */
	Set<Integer> enshure(String term, int newpos) { return enshure(newpos, root, term, 0, term.length()); }
	
	/** @returns the changed/added reference Set. */
	Set<Integer> enshure(int newpos, XHashNode node, String text, int i, int keyLen) { 
		// Walks one character per level, creating the nodes still missing.
		int ipp = i+1; 
		// An empty term throws here because substring(0,1) is out of range.
		String c = text.substring(i, ipp);
		XHashNode nextnode = null;
		// A fresh next map is empty, so nextnode stays null and a new node is made.
		if (node.next==null) node.createNext();
		else nextnode = (XHashNode) node.next.get(c);
		if (nextnode==null) { 
			if (ipp==keyLen) { // we are at the end
				nextnode = new XHashNode(newpos); // will create a Set<Integer>
				node.next.put(c, nextnode);
				return nextnode.value;
			}
			else { // go deeper 
				nextnode = new XHashNode();
				node.next.put(c, nextnode);
				return enshure(newpos, nextnode, text, ipp, keyLen);
			}
		}
		else {
			if (ipp==keyLen) { // we are at the end
				nextnode.newPosition(newpos);
				return nextnode.value;
			}
			else return enshure(newpos, nextnode, text, ipp, keyLen);
		}
	}
	
	Set<Integer> retrieve(String term) { return retrieve(root, term, 0, term.length()); }

	/**
	 * Returns null if any character has no node; a prefix node that was never a key end gives its
	 * null value.
	 */
	private Set<Integer> retrieve(XHashNode node, String key, int i, int keyLen) {
		if (i==keyLen) return node.value;
		int ipp = i+1;
		if (node.next==null) return null;
		XHashNode nextset = (XHashNode) node.next.get(key.substring(i, ipp));
		if (nextset==null) return null;
		return retrieve(nextset, key, ipp, keyLen);
	}
	
	
	void remove(String key, int setpos) { 
		remove(root, key, 0, key.length(), setpos);
	}

	/**
	 * Expects the key to have been added before; a key whose end node has no set throws
	 * NullPointerException. A missing path is ignored.
	 */
	private void remove(XHashNode node, String key, int i, int keyLen, int setpos) {
		if (i==keyLen) { 
			node.value.remove(setpos); // remove because we are at the end of the key-string
			return;
		}
		int ipp = i+1;
		if (node.next==null) return;
		XHashNode nextset = (XHashNode) node.next.get(key.substring(i, ipp));
		if (nextset==null) return;
		remove(nextset, key, ipp, keyLen, setpos);
	}


	void retrieveFuzzy(Collector results, final HashNode<?> hashNode, final String term, final int i, final int size, final int limit, final int limit0, final int depth) {
		XHashNode node = (XHashNode) hashNode;
		XHashNode nextnode=null;
		if (deadNode(node)) return;
		if (matching(term, i, size, limit, node, depth)) results.insertMatches(node.value, matchRatio(term, limit0, limit, size, depth));		
		// On an exact next character the search goes on with the same tolerance; otherwise each
		// skip or back step uses one unit of limit.
		if ((nextnode=(XHashNode) nextNode(term, i, size, node))!=null) {
			retrieveFuzzy(results, nextnode, term, i+1, size, limit, limit0, depth+1);
		}
		else if (limit > 0) { // okay there is some tolerance allowed
			for (int tolerance = 0; tolerance < 2*limit; tolerance ++) {
				// flipflop shifts the position around i; negative positions are skipped.
				int k; if ((k=1+i+flipflop(tolerance))>=0) {
					retrieveFuzzySet(results, node, term, k, size, limit-1, limit0, depth);
				}
			}
		}
	}
	
	
	// - T E S T I N G - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

	public static void unittest() {
		XHashedCharacterTree ht = new XHashedCharacterTree();
		// "hall" is a prefix of "hallo" only, so its node has no set.
		String a="abcd", b="xyz", c="hallo", d="hall"; // d has no values
		ht.enshure(a, 0);
		ht.enshure(b, 0);
		ht.enshure(b, 1);
		ht.enshure(c, 0);
		ht.enshure(c, 1);
		ht.enshure(c, 2);
		
		Test.assertTrue(ht.retrieve(a).size()==1, a+" has 1 elements not "+ht.retrieve(a).size());
		Test.assertTrue(ht.retrieve(b).size()==2, b+" has 2 elements not "+ht.retrieve(b).size());
		Test.assertTrue(ht.retrieve(c).size()==3, c+" has 3 elements not "+ht.retrieve(c).size());
		
		ht.remove(c, 2);
		Test.assertTrue(ht.retrieve(c).size()==2, c+" has 2 elements after del not "+ht.retrieve(c).size());
		
		ht.enshure(c, 3);
		Test.assertTrue(ht.retrieve(c).size()==3, c+" has 3 elements not "+ht.retrieve(c).size());
	}
	
}
