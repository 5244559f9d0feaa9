/*
 * Iterator over no elements: hasNext() always returns false, next() returns null, and remove()
 * does nothing. unittest() checks the first two of these behaviours.
 */
package basics.utl;

import basics.testing.Units;

import java.util.Iterator;

/**
 * EmptyIterater.
 */
public class EmptyIterator<T> implements Iterator<T> {

  // ==========================================================================================
  /**
   * @return false
   */
  public boolean hasNext() {
    return false;
  }

  // --------------------------------------------------------------------------------
  /**
   * @return null
   */
  public T next() {
    // Returns null instead of throwing NoSuchElementException, so a caller that skips hasNext()
    // gets null back.
    return null;
  }

  // --------------------------------------------------------------------------------
  public void remove() {
  }

  // ==========================================================================================
  /**
   * Emtpy.
   */
  public static void unittest() {
    Units.assertFalse(new EmptyIterator<String>().hasNext(), "empty iterator: hasNext must be false");
    Units.assertNull(new EmptyIterator<String>().next(), "empty iterator: next must be Null");
  }

}
