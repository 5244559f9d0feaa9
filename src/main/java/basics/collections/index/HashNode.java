/*
 * Trie node with a value and children keyed by one-character strings; subclasses define what
 * counts as a match.
 */
package basics.collections.index;

import java.util.HashMap;

abstract class HashNode<T> {
  HashMap<String,HashNode<T>> next = null;
  T value;
  
  HashNode(T value) {
    this.value = value;
  }
  
  HashNode() {
    this.next = new HashMap<>(128, 1F); 
  }
  
  void createNext() {  
    next = new HashMap<>(4, 1F); 
  }
  
  abstract boolean isMatch();
}
