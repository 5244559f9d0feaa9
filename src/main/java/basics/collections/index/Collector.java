/*
 * Collects fuzzy-search hits as a map from list position to Match, keeping for each position only
 * the best quality; tree walks insert, and list classes read the map afterwards.
 */
package basics.collections.index;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Collector {
	Map<Integer, Match<Integer>> resultset = new HashMap<Integer, Match<Integer>>();

	public void insertMatches(Set<Integer> indices, double quality) {
    Iterator<Integer> iter = indices.iterator();
    while (iter.hasNext()) {
      int i = iter.next();
      Match<Integer> m = resultset.get(i);
      // An entry is replaced only when the new quality is strictly higher, so stored 0.75 followed
      // by 0.5 keeps 0.75.
      if (m == null || (m.quality<quality))
        resultset.put(i, new Match<Integer>(i, quality));
    }
	}
	
	public void insertMatches(Integer i, double quality) {
		Match<Integer> m = resultset.get(i);
		if (m == null || (m.quality<quality))
      resultset.put(i, new Match<Integer>(i, quality));
	}

  public Map<Integer, Match<Integer>> getResults() {
    return resultset;
  }

}
