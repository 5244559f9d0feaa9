package basics.utl;

import basics.testing.Units;
import basics.unexpected.Problem;

/**
 * Lehrer Strings und Objekt-Id's.
 */
public class Empty {

  // ==========================================================================================
  /**
   * Lehrer Strings oder typischerweise "" werden als leer betrachtet.
   *
   * @param s string
   * @return if empty
   */
  public static boolean is(String s) {
    // Whitespace-only counts as empty: "   " is empty, " v " is not.
    return s == null || (s.trim()).length() == 0;
  }

  // ------------------------------------------------------------------------------------------
  /**
   * Objekte deren string LŠnge 0 ist sind leere.
   *
   * @param input object
   * @return if empty
   */
  public static boolean is(Object input) {
    if (input == null) {
      return true;
    } else {
      // Unlike the String overload, no trim here, so an object whose toString() is "  " is not
      // empty.
      String c = input.toString();
      return c.length() == 0;
    }
  }

  // ------------------------------------------------------------------------------------------
  /**
   * Lehrer Strings oder typischerweise "" werden als leer betrachtet.
   *
   * @param input object
   * @return if empty
   */
  public static boolean is(String[] input) {
    if (input == null) {
      return true;
    }

    for (String v : input) {
      // Throws NullPointerException on a null element; an empty array counts as empty.
      if (v.trim().length() > 0) {
        return false;
      }
    }

    return true;

  }

  // ==========================================================================================
  /**
   * Objekte deren string LŠnge 0 ist sind leere.
   *
   * @param input object
   * @param msg error message
   * @throws Problem if empty
   */
  public static void throwsProblem(Object input, String msg) throws Problem {
    // The Object overload is chosen even for Strings, so whitespace-only text does not throw.
    if (is(input)) {
      throw new Problem(msg);
    }
  }

  // ==========================================================================================
  /**
   * Test der Leer-Prüfungen.
   */
  public static void unittest() {

    String NULL = null;
    String EMPTY0 = "";
    String EMPTY1 = "   ";
    String v = "" + ' ' + 'v' + ' ';

    Units.assertTrue(is(NULL), "NULL failed");
    Units.assertTrue(is(EMPTY0), "EMPTY0 failed");
    Units.assertTrue(is(EMPTY1), "EMPTY1 failed");

    Units.assertFalse(is(v), "v failed");

  }

}
