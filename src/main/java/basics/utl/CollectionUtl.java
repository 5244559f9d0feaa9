package basics.utl;

import java.util.List;

/**
 * Methoden mit denen an allgemein oder unabhängig von vielen anderen Methoden der Rest der
 * Welt zurechtgemacht werden kann.
 */
public class CollectionUtl {

  // ===========================================================================================
  private CollectionUtl() {
  }

  // -------------------------------------------------------------------------------------------
  /**
   * Entfernt die ersten n Elemente von der Liste.
   *
   * @param list - liste in der entfernt wird
   * @param elementsToRemove - n Elemente
   * @return list ohne die ersten n Elemente
   */
  public static List removeFirst(List list, int elementsToRemove) {
    // When elementsToRemove is greater than or equal to the size, the list is emptied; a negative
    // count throws out of the index range.
    if (list != null) {
      // shift the remaining elements to the front, then drop the now duplicated tail
      int j = 0;
      for (int i = elementsToRemove; i < list.size(); i++) {
        // Works in place, so the list must support set and remove; example: [a,b,c,d] with n=1
        // becomes [b,c,d,d], then the last element is dropped.
        list.set(j++, list.get(i));
      }
      for (int i = Math.min(elementsToRemove, list.size()); i > 0; i--) {
        list.remove(list.size() - 1);
      }
    }
    return list;
  }

}
