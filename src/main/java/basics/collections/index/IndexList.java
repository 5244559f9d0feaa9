/*
 * Keeps elements in insertion order in a list and maps each element's key to its list position
 * through a character trie, so lookups by key, by position and by approximate key all resolve to
 * list slots. add indexes the key at the next free slot and appends, and remove deletes the slot
 * and re-indexes the keys that moved. Fuzzy lookup runs the trie walk, turns the collected
 * positions into elements, drops those below the requested likeness and sorts them best first. The
 * list and the trie must stay in step, because every lookup relies on the stored positions.
 */
package basics.collections.index;

import basics.testing.Test;
import basics.utl.SUtl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/* IndexList has:
 * - a list with sequential order (insertion order)
 * - a primary key with access by retrieve(key)
 *      where pkIndex maps to the IndexList position
 * Content must inherit from Indexable
 * IndexList can retrieve by likeness in indexList, 
 *      returning a list with likeness per element.
 */
public class IndexList<T extends Indexable> {
	// list with sequential order (insertion order)
  List<T> indexedList = new ArrayList<>();

	// primary key with access by retrieve(key) -> index to list position
  protected HashedCharacterTree pkIndex = new HashedCharacterTree();
  
  public int size() {
    return indexedList.size();
  }
  
  // apply a function to each element of the indexList
  public void applyFunctor(IndexableFunctor<T> functor) {
  	for (int i=0; i<indexedList.size(); i++) {
  	  // Only the list slot is replaced; pkIndex still maps the old keys, so a functor that changes
  	  // _key leaves the index on the old key.
  	  indexedList.set(i, functor.apply(indexedList.get(i)));
  	}
  }

  // whether key is indexed
  public boolean contains(String key) {
    // Any position from 0 up counts as present; -1 means unknown or removed.
    return (pkIndex.retrieve(key)>-1); 
  }

  // index of key
  public synchronized int indexOf(String key) {
    return pkIndex.retrieve(key); 
  }
  
  /**
   * The list shifts later elements down, and the keys stored at their old positions move with them.
   */
  public synchronized void remove(String key) {
    int x = pkIndex.retrieve(key);
    if (x>-1) {
      pkIndex.remove(key);
      indexedList.remove(x);
      // Example: with list [a, b, c], remove("a") moves b to 0 and its stored 1 equals i+1, so b
      // is re-indexed at 0; c likewise goes from 2 to 1.
      for (int i=x; i<indexedList.size(); i++) {
        T t = indexedList.get(i);
        // Only keys that still point to the old slot i+1 move; remove then enshure revives the
        // flagged node with the new position, which is also written back to _index.
        if (pkIndex.retrieve(t._key) == i+1) {
          pkIndex.remove(t._key);
          t._index = pkIndex.enshure(t._key, i);
        }
      }
    }
  }

  public synchronized int add(T indexable) {
    int freepos = indexedList.size();
    // For a key that is already indexed, x is its earlier position rather than freepos, yet the
    // element is still appended, so retrieve keeps returning the earlier slot.
    int x = pkIndex.enshure(indexable._key, freepos);
    if (indexable._index != x) {
      indexable._index = x; 
    }
    indexedList.add(indexable);
    return x;
  }
  
  public T get(String key) {
    return get(indexOf(key));
  }
  
  public T get(int x) {
    // Out-of-range positions, including -1 from a failed lookup, give null.
    return (x>-1 && x < indexedList.size()) ? indexedList.get(x) : null;
  }
  
  public Iterator<T> iterator() {
    return indexedList.iterator();
  }

  public synchronized Iterator<String> keyIterator() {
    final Iterator<T> iter = iterator();
    return new Iterator<String>() {
      public boolean hasNext() {
        return iter.hasNext();
      }
      public String next() {
        return iter.next()._key;
      }
      // Does nothing; keys cannot be removed through this iterator.
      public void remove() {
      }
    };
  }

  public List<T> copyList() {
    List<T> newlist = new ArrayList<>();
    // The new list holds the same element references.
    for (T xd : indexedList) newlist.add(xd);
    return newlist;
  }
  
  public List<Match<T>> retrieveFuzzy(String key, double likeness) {
    Collector resultsCollector = new Collector();
    pkIndex.retrieveFuzzy(resultsCollector, pkIndex.getRoot(), key, likeness);
    
    Map<Integer, Match<Integer>> rawmap = resultsCollector.resultset;
    List<Match<T>> results = new ArrayList<>();
    Iterator<Integer> iter = rawmap.keySet().iterator();
    
    while (iter.hasNext()) {
      int i = iter.next();
      Match<Integer> m = rawmap.get(i);
      T t = get(m.content);
      // Hits below the requested likeness are dropped here, even though the trie walk reported
      // them.
      if (likeness <= m.quality) {
        Match<T> mw = new Match<>(t, m.quality);
        results.add(mw);
      }
    }
    
    // Sorted by descending quality, so the best match comes first; equal qualities keep the order
    // of HashMap iteration because the sort is stable.
    Collections.sort(results, new Comparator<Match<T>> () {
      public int compare(Match<T> mw1, Match<T> mw2) {
        Double v1 = mw1.quality;
        Double v2 = mw2.quality;
        return v2.compareTo(v1);
      }
    });
    
    return results;
  }
  
public static void main(String[] args) {
  unittest();
}

public static void unittest() {
  Indexable fd = null;
  
  IndexList<MultiLang> f = new IndexList<>();
	f.add(new MultiLang("hallo", SUtl.split("de")));
	f.add(new MultiLang("halli", SUtl.split("de")));
	f.add(new MultiLang("galli", SUtl.split("de")));
	f.add(new MultiLang("gallie", SUtl.split("de")));
	f.add(new MultiLang("gallien", SUtl.split("de")));
	f.add(new MultiLang("halllo", SUtl.split("en")));
	f.add(new MultiLang("haus", SUtl.split("de")));
	f.add(new MultiLang("raus", SUtl.split("de")));
	f.add(new MultiLang("house", SUtl.split("en")));
	
	// test
	fd = f.get("hallo"); Test.assertNotNull(fd, "missing hallo"); 
	Test.printout("hallo: % % %",fd._index, fd._key, fd.toString());
  fd = f.get("haus"); Test.assertNotNull(fd, "missing haus");
  Test.printout("haus: % % %",fd._index, fd._key, fd.toString()); 
  fd = f.get("house"); Test.assertNotNull(fd, "missing house");
  Test.printout("house: % % %",fd._index, fd._key, fd.toString()); 
  
  // add "gr" to each element
  f.applyFunctor(new IndexableFunctor<MultiLang>() {
    public MultiLang apply(MultiLang fd) {
      fd.add("gr");
      return fd;
    }
  });
  
  // test
  fd = f.get("hallo"); Test.assertNotNull(fd, "missing hallo"); 
  Test.printout("hallo: % % %",fd._index, fd._key, fd.toString());
  fd = f.get("haus"); Test.assertNotNull(fd, "missing haus");
  Test.printout("haus: % % %",fd._index, fd._key, fd.toString()); 
  fd = f.get("house"); Test.assertNotNull(fd, "missing house");
  Test.printout("house: % % %",fd._index, fd._key, fd.toString()); 
  
	// test
  String term; double likeness;
  
  term = "Aallo"; likeness = 0.5;
	List<Match<MultiLang>> mmls = f.retrieveFuzzy(term, likeness);
	for (Match<MultiLang> mml : mmls) {
	  Test.printout("FUZZY get(% -> %): % %",term, likeness, mml.content, mml.quality);
	}
			
  term = "maus"; likeness = 0.6;
  mmls = f.retrieveFuzzy(term, likeness);
  for (Match<MultiLang> mml : mmls) {
    Test.printout("1 FUZZY get(% -> %): % %",term, likeness, mml.content, mml.quality);
  }

  term = "aus"; likeness = 0.5;
  mmls = f.retrieveFuzzy(term, likeness);
  for (Match<MultiLang> mml : mmls) {
    Test.printout("2 FUZZY get(% -> %): % %",term, likeness, mml.content, mml.quality);
  }

  term = "fraus"; likeness = 0.5;
  mmls = f.retrieveFuzzy(term, likeness);
  for (Match<MultiLang> mml : mmls) {
    Test.printout("3 FUZZY get(% -> %): % %",term, likeness, mml.content, mml.quality);
  }

  term = "fraks"; likeness = 0.5;
  mmls = f.retrieveFuzzy(term, likeness);
  for (Match<MultiLang> mml : mmls) {
    Test.printout("4 FUZZY get(% -> %): % %",term, likeness, mml.content, mml.quality);
  }
 
  // "haKs" allows 2 edits; "haus" is reached by putting u for K, reaching depth 4 for length 4
  // with one edit spent, so its quality is 1 - 1/4 = 0.75.
  term = "haKs"; likeness = 0.5;
  mmls = f.retrieveFuzzy(term, likeness);
  for (Match<MultiLang> mml : mmls) {
    Test.printout("5 FUZZY get(% -> %): % %",term, likeness, mml.content, mml.quality);
  }
 
  term = "mauser"; likeness = 0.2;
  mmls = f.retrieveFuzzy(term, likeness);
  for (Match<MultiLang> mml : mmls) {
    Test.printout("6 FUZZY get(% -> %): % %",term, likeness, mml.content, mml.quality);
  }
  
  term = "mause"; likeness = 0.6;
  mmls = f.retrieveFuzzy(term, likeness);
  for (Match<MultiLang> mml : mmls) {
    Test.printout("7 FUZZY get(% -> %): % %",term, likeness, mml.content, mml.quality);
  }
  
}

}
