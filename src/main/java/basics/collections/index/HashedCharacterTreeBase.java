/*
 * Holds the fuzzy walk shared by character trees: the entry point turns a likeness into an edit
 * limit, and the subclass's recursive step uses these helpers to advance along the term, branch
 * over children when an edit is spent, and score hits into a Collector.
 */
package basics.collections.index;

import basics.utl.NumUtl;

import java.util.Iterator;
import java.util.Set;

public abstract class HashedCharacterTreeBase {
  abstract HashNode<?> getRoot();
  
  /* fuzzy retrieval: collects keys that differ from "term" by up to "limit" characters */
  abstract void retrieveFuzzy(Collector results, HashNode<?> root, String term, int i, int size, int limit, int limit0, int depth);

  void retrieveFuzzy(Collector results, HashNode<?> root, String term, double likeness) {       
    int keylen = term.length();  
    // A 4-character term at likeness 0.5 allows 4*0.5 = 2 edits.
    int limit = calcLimit(keylen, likeness);
    retrieveFuzzy(results, root, term, 0, keylen, limit, limit, 0);
  }
  
  boolean retrieveFuzzySet(Collector results, HashNode<?> node, String term, int i, int size, int limit, int limit0, int depth) {
    int matches = results.resultset.size();
    Set<String> morekeys = node.next.keySet();
    Iterator<String> mki = morekeys.iterator();
    HashNode<?> altnode;
    while (mki.hasNext()) {
      altnode = node.next.get(mki.next());
      retrieveFuzzy(results, altnode, term, i, size, limit, limit0, depth+1);
    }
    // True only if new positions were added; a better quality for a stored position does not
    // count.
    return (matches < results.resultset.size());
  }
  
  HashNode<?> nextNode(String term, int i, int size, HashNode<?> currentNode) {
    HashNode<?> next = null;
     
    if ( i < size ) {      
      String c = term.substring(i, i+1);
      next = currentNode.next.get(c);
    }
    return next;
  }  
  
  boolean matching(String term, int i, int size, int limit, HashNode<?> node, int depth) {
    return (i>=size && node.isMatch());
  }

  int calcLimit(int keylen, double likeness) {
    if (likeness >= 1.0) return 0;
    return (int) NumUtl.round(keylen * (1.0-likeness),0);
  }

  boolean deadNode(HashNode<?> node) { 
    return ((node==null) || (node.next==null));
  }

  int flipflop(int n) {
    // 0,-1,1,-2,2,-3,3,...
    return (n % 2 == 0) ? n / 2 : (n+1) / -2;
  }
  
  double matchRatio(String term, int initialLimit, int limit, int size, int depth) {
    // Length difference plus spent edits: length 4, depth 4, limit 2 down to 1 gives 1 - 1/4 =
    // 0.75.
    double diff = Math.abs(depth - size) + (initialLimit - limit);
    return NumUtl.round(1 - diff / size, 5);
  }

}
