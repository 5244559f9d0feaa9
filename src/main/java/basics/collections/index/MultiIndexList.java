/*
 * Keeps elements in insertion order, with one trie mapping primary keys to list positions and a
 * fixed number of secondary trees mapping other key values to sets of positions. enshure adds an
 * element under its primary key, and addKey also files a secondary value under that element's
 * position. Lookups return the element, or for a secondary key all elements at the stored
 * positions. Fuzzy lookup can search the primary tree and any chosen secondary trees together and
 * return one ranked list.
 */
package basics.collections.index;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiIndexList<T extends Indexable> { 
  // secondary keys
  XHashedCharacterTree secondaryIndexes[] = null; 

  // list with sequential order (insertion order)
  List<T> indexedList = new ArrayList<T>();
  
  // primary key with access by retrieve(key) -> index to list position
  HashedCharacterTree primaryIndex = new HashedCharacterTree();
  
  public MultiIndexList(int indexCount) {
    secondaryIndexes = new XHashedCharacterTree[indexCount];
    // indexCount fixes how many secondary slots exist; later calls use i or secondaryKey as an
    // index into this array.
    for (int i=0; i<indexCount; i++) secondaryIndexes[i] = new XHashedCharacterTree();
  }
  
  public int size() {
    return indexedList.size();
  }
  
  // apply a function to each element of the indexList
  public void applyFunctor(IndexableFunctor<T> functor) {
  	for (int i=0; i<indexedList.size(); i++) {
  	  indexedList.set(i, functor.apply(indexedList.get(i)));
  	}
  }

  public boolean contains(int i, String key) {
    Set<Integer> iset = secondaryIndexes[i].retrieve(key);
    // A null set and an empty set both mean absent.
    return (iset != null && iset.size() > 0); 
  }
  
  public boolean contains(String key) {
    return (primaryIndex.retrieve(key)>-1); 
  }
  
  public synchronized Set<Integer> indexOf(int i, String key) {
    return secondaryIndexes[i].retrieve(key); 
  }
  
  public synchronized int indexOf(String key) {
    return primaryIndex.retrieve(key); 
  }
  
  public synchronized void removeKey(String key) {
    int x = primaryIndex.retrieve(key);
    if (x>-1) {
      // Only the primary key is flagged as removed; the list entry and the secondary indexes stay
      // as they are.
      primaryIndex.remove(key);
    }
  }
  
  public synchronized void removeListEntry(int i) {
    // Only the list shifts; neither the primary nor the secondary indexes are updated here.
    indexedList.remove(i);
  }
  
  public synchronized int enshure(T indexable) {
    int freepos = indexedList.size();
    int x = primaryIndex.enshure(indexable._key, freepos);
    // The element is appended only when its key got the free slot, as a new or revived key; a
    // duplicate key returns its earlier position and the element is not stored.
    if (x == freepos) indexedList.add(indexable);
    if (indexable._index != x) {
      indexable._index = x; 
    }
    return x;
  }
  
  public synchronized void addKey(int indexPos, int secondaryKey, String secondaryKeyValue) {
    // Files the value under indexPos without checking that the position exists in the list.
    secondaryIndexes[secondaryKey].enshure(secondaryKeyValue, indexPos);
  }
  
  // returns primary index position
  public synchronized int addKey(T indexable, int secondaryKey, String secondaryKeyValue) {
    // The primary insertion runs first so that the secondary value points at the element's actual
    // slot, which for a duplicate primary key is the earlier one.
    int x = enshure(indexable);
    secondaryIndexes[secondaryKey].enshure(secondaryKeyValue, x);
    return x;
  }
  
  public T get(String key) {
    return get(indexOf(key));
  }
  
  public List<T> get(int i, String key) {
    List<T> result = new ArrayList<T>();
    Set<Integer> iset = indexOf(i, key);
    if (iset != null) {
      Iterator<Integer> iter = iset.iterator();
      while (iter.hasNext()) {
        // Each stored position is resolved through get(int), so a position outside the list adds
        // null.
        result.add(get(iter.next()));
      }
    }
    return result;
  }
  
  public T get(int x) {
    return (x>-1 && x < indexedList.size()) ? indexedList.get(x) : null;
  }
  
  public Iterator<T> iterator() {
    return indexedList.iterator();
  }

  public synchronized Iterator<String> pkIterator() {
    final Iterator<T> iter = iterator();
    return new Iterator<String>() {
      public boolean hasNext() {
        return iter.hasNext();
      }
      public String next() {
        return iter.next()._key;
      }
      public void remove() {
      }
    };
  }

  public List<Match<T>> retrieveFuzzy(String key, double likeness, boolean searchPK, int [] searchFKFields) {
    Collector resultCollector = new Collector();
    if (searchPK) {
      primaryIndex.retrieveFuzzy(resultCollector, primaryIndex.getRoot(), key, likeness);
    }
    // All searched trees share one collector, so an element found through several keys keeps only
    // its best quality.
    if (searchFKFields != null) {
      for (int searchNdx : searchFKFields) {
        XHashedCharacterTree xtree = secondaryIndexes[searchNdx];
        xtree.retrieveFuzzy(resultCollector, xtree.getRoot(), key, likeness);
      }
    }
    
    Map<Integer, Match<Integer>> rawmap = resultCollector.getResults();
    List<Match<T>> results = new ArrayList<Match<T>>();
    Iterator<Integer> iter = rawmap.keySet().iterator();
    
    while (iter.hasNext()) {
      int i = iter.next();
      Match<Integer> m = rawmap.get(i);
      T t = get(m.content);
      // Same likeness filter and descending sort as IndexList.retrieveFuzzy.
      if (likeness <= m.quality) {
        Match<T> mw = new Match<T>(t, m.quality);
        results.add(mw);
      }
    }
    
    Collections.sort(results, new Comparator<Match<T>> () {
      public int compare(Match<T> mw1, Match<T> mw2) {
        Double v1 = mw1.quality;
        Double v2 = mw2.quality;
        return v2.compareTo(v1);
      }
    });
    
    return results;
  }
  
  public List<T> copyList() {
    List<T> newlist = new ArrayList<T>();
    for (T xd : indexedList) newlist.add(xd);
    return newlist;
  }
  
  public static void unittest() {
    Indexable fd = null;
  }
  
}
