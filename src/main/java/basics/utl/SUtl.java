package basics.utl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

/**
 * Methoden rund um Strings: ersetzen, zerlegen, zusammenfügen und umwandeln.
 */
public class SUtl {

  // ===========================================================================================
  private SUtl() {
  }

  // -------------------------------------------------------------------------------------------
  /**
   * Ersetzt jedes Vorkommen von search wörtlich (kein regulärer Ausdruck), in einem Durchgang
   * von links nach rechts.
   *
   * @param text - text
   * @param search - gesuchter Text
   * @param repl - Ersatz
   * @return text mit ersetzten Vorkommen
   */
  public static String replaceAll(String text, String search, String repl) {
    // An empty search would match at every index without advancing, so the text is returned as it
    // is.
    if (text == null || search == null || search.length() == 0) {
      return text;
    }
    StringBuilder sb = new StringBuilder();
    int from = 0;
    int x;
    // Scanning goes on after each match, so matches never overlap and replacements are not scanned
    // again. Replacing "aa" by "a" in "aaaa" gives "aa". A null repl is appended as "null".
    while ((x = text.indexOf(search, from)) != -1) {
      sb.append(text, from, x).append(repl);
      from = x + search.length();
    }
    return sb.append(text.substring(from)).toString();
  }

  // -------------------------------------------------------------------------------------------
  /**
   * Zerlegt an Kommas.
   *
   * @param text - text
   * @return teile
   */
  public static String[] split(String text) {
    return split(text, ",");
  }

  // -------------------------------------------------------------------------------------------
  /**
   * Zerlegt wörtlich an sep; die Teile werden nicht getrimmt.
   *
   * @param text - text
   * @param sep - trenner
   * @return teile, leer bei null
   */
  public static String[] split(String text, String sep) {
    if (text == null) {
      return new String[0];
    }
    List<String> parts = new ArrayList<String>();
    int from = 0;
    int x;
    // Empty parts are kept: "a,,b" gives {"a","","b"}, "" gives {""}, and a trailing separator
    // gives a trailing empty part.
    while ((x = text.indexOf(sep, from)) != -1) {
      parts.add(text.substring(from, x));
      from = x + sep.length();
    }
    parts.add(text.substring(from));
    return parts.toArray(new String[parts.size()]);
  }

  // -------------------------------------------------------------------------------------------
  /**
   * Jedes '%' wird der Reihe nach durch das nächste Argument ersetzt; ohne Argument bleibt es
   * stehen.
   *
   * @param template - vorlage
   * @param obj - argumente
   * @return text
   */
  public static String sprint(String template, Object... obj) {
    StringBuilder sb = new StringBuilder();
    int i = 0;
    // A null template counts as "". sprint("% of %", 3) gives "3 of %", and a null argument is
    // written as "null".
    for (char c : $(template).toCharArray()) {
      if (c == '%' && obj != null && i < obj.length) {
        sb.append(obj[i++]);
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  // -------------------------------------------------------------------------------------------
  /**
   * @param c - collection
   * @return elemente mit Komma getrennt
   */
  public static String join(Collection c) {
    return join(c, ",");
  }

  // -------------------------------------------------------------------------------------------
  /**
   * @param c - collection
   * @param sep - trenner
   * @return elemente mit sep getrennt
   */
  public static String join(Collection c, String sep) {
    // Null elements appear as "null". A null collection gives "".
    StringJoiner sj = new StringJoiner(sep);
    if (c != null) {
      for (Object o : c) {
        sj.add(String.valueOf(o));
      }
    }
    return sj.toString();
  }

  // -------------------------------------------------------------------------------------------
  /**
   * @param a - array
   * @return elemente mit Komma getrennt
   */
  public static String join(Object[] a) {
    return a == null ? "" : join(Arrays.asList(a));
  }

  // -------------------------------------------------------------------------------------------
  /**
   * @param value - wert
   * @param dv - default
   * @return value als int, dv bei null oder unlesbar
   */
  public static int toInt(Object value, int dv) {
    try {
      // Surrounding blanks are allowed. A value out of int range, like "3000000000", also gives
      // dv.
      return value == null ? dv : Integer.parseInt(value.toString().trim());
    } catch (NumberFormatException e) {
      return dv;
    }
  }

  // -------------------------------------------------------------------------------------------
  /**
   * @param value - wert
   * @param dv - default
   * @return value als long, dv bei null oder unlesbar
   */
  public static long toLong(Object value, long dv) {
    try {
      return value == null ? dv : Long.parseLong(value.toString().trim());
    } catch (NumberFormatException e) {
      return dv;
    }
  }

  // -------------------------------------------------------------------------------------------
  /**
   * @param value - wert
   * @param dv - default
   * @return value als double, dv bei null oder unlesbar
   */
  public static double toDouble(Object value, double dv) {
    try {
      // "NaN" and "Infinity" are accepted and returned as such.
      return value == null ? dv : Double.parseDouble(value.toString().trim());
    } catch (NumberFormatException e) {
      return dv;
    }
  }

  // -------------------------------------------------------------------------------------------
  /**
   * @param value - wert
   * @param dv - default
   * @return true/false, dv bei null oder einem anderen Text
   */
  public static boolean toBoolean(Object value, boolean dv) {
    // Only "true" and "false" in any case are recognized; "yes" or "1" give dv.
    String s = value == null ? "" : value.toString().trim();
    if (s.equalsIgnoreCase("true")) {
      return true;
    }
    if (s.equalsIgnoreCase("false")) {
      return false;
    }
    return dv;
  }

  // -------------------------------------------------------------------------------------------
  /**
   * Zeilenumbrüche und Steuerzeichen werden zu Leerzeichen, dann wird getrimmt.
   *
   * @param s - text
   * @return text in einer Zeile, "" bei null
   */
  public static String xtrim(String s) {
    StringBuilder sb = new StringBuilder();
    for (char c : $(s).toCharArray()) {
      sb.append(Character.isISOControl(c) ? ' ' : c);
    }
    return sb.toString().trim();
  }

  // -------------------------------------------------------------------------------------------
  /**
   * @param s - text
   * @param max - länge
   * @return die ersten max Zeichen
   */
  public static String prune(String s, int max) {
    s = $(s);
    // max must not be negative. A cut may split a surrogate pair.
    return s.length() > max ? s.substring(0, max) : s;
  }

  // -------------------------------------------------------------------------------------------
  /**
   * @param map - map
   * @param hiddenKey - schlüssel dessen Wert nicht gezeigt wird, oder null
   * @param sorted - schlüssel sortiert
   * @return {k=v, ...}
   */
  public static String toString(Map map, String hiddenKey, boolean sorted) {
    if (map == null) {
      return "null";
    }
    // Sorting needs mutually comparable, non-null keys, or it throws. Unsorted output keeps the
    // map's own iteration order.
    Map m = sorted ? new TreeMap(map) : map;
    StringBuilder sb = new StringBuilder("{");
    for (Object k : m.keySet()) {
      if (sb.length() > 1) {
        sb.append(", ");
      }
      // hiddenKey is compared with equals, so only keys equal to that string are masked.
      sb.append(k).append("=").append(k.equals(hiddenKey) ? "***" : m.get(k));
    }
    return sb.append("}").toString();
  }

  // -------------------------------------------------------------------------------------------
  /**
   * @param a - array
   * @param s - gesucht
   * @return ob s in a steht
   */
  public static boolean contains(String[] a, String s) {
    // A null s is found only if a contains a null element.
    return a != null && Arrays.asList(a).contains(s);
  }

  // -------------------------------------------------------------------------------------------
  /**
   * @param s - text
   * @return s, oder "" bei null
   */
  public static String $(String s) {
    return s == null ? "" : s;
  }

}
