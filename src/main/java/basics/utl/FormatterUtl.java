package basics.utl;

import basics.testing.Test;
import basics.unexpected.Problem;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Alle Method rund um Strings.
 */
public class FormatterUtl {

  // =========================================================================================
  private FormatterUtl() {
  }

  // ===========================================================================
  /**
   * z.B. digits 2, precision 5: format(0.12345, 2, 5) -> 00.12345
   *
   * @param value
   * @param digits
   * @param precision
   * @return formated String
   */
  public static synchronized String format(double value, int digits, int precision) {
    // Works on the String.valueOf text and truncates without rounding; values shown in exponent
    // form such as 1.0E-5 split wrongly.
    StringBuilder sb = new StringBuilder();
    String v = String.valueOf(value);
    String[] parts = v.split("\\.");
    // Example: 0.12345 gives "0" padded to "00", fraction "12345" cut to 5 places, "00.12345".
    String l = parts != null && parts.length <= 0 ? "" : parts[0];
    sb.append(padl(l, "0", digits));

    if (precision > 0) {
      sb.append(".");
      String r = parts != null && parts.length >= 2 ? parts[1] : "";
      if (r.length() > precision) {
        sb.append(r.substring(0, precision));

      } else {
        sb.append(padr(r, "0", precision));

      }
    }

    return sb.toString();
  }

  // ===========================================================================
  /**
   * z.B. digits 2: format(0.12345, 2) -> 00
   *
   * @param value
   * @param digits
   * @return formated String
   */
  public static synchronized String format(double value, int digits) {
    StringBuilder sb = new StringBuilder();
    String v = String.valueOf(value);
    String[] parts = v.split("\\.");
    String l = parts != null && parts.length <= 0 ? "" : parts[0];
    // padl only pads and never cuts, so a longer integer part is not shortened to digits.
    sb.append(padl(l, "0", digits));

    return sb.toString();
  }

  // ===========================================================================
  /**
   * Formatiert amount in Bytes direkt verwendbar für die Konsole mit einer Einheit K/M/G,
   * links mit Leerzeichen aufgefüllt.
   *
   * @param bytes amount in bytes
   * @param padding Spaltenbreite
   * @return aufbereiteter String
   */
  public static String formatBytesPadLeft(long bytes, int padding) {
    // Zero returns an empty string without padding, so it fills no column width.
    if (bytes == 0) {
      return "";

    } else if (bytes > 999) {
      // Units are 1024-based: 1000000 bytes is 976.6K; the switch happens above 999, so 1000 bytes
      // shows as 1.0K.
      double b = bytes / 1024.0;
      if (b > 999) {
        b = b / 1024.0;
        if (b > 999) {
          b = b / 1024.0;
          return padl(NumUtl.round(b, 1) + "G", " ", padding);

        } else {
          return padl(NumUtl.round(b, 1) + "M", " ", padding);
        }

      } else {
        return padl(NumUtl.round(b, 1) + "K", " ", padding);
      }

    } else {
      // The trailing space lines up "b" with the one-letter units, hence padding - 1.
      return padl(bytes + "b ", " ", padding - 1);
    }
  }

  // ===========================================================================
  /**
   * Formatiert eine Dauer in Millisekunden mit der Einheit ms/s/m/h, links mit Leerzeichen
   * aufgefüllt.
   *
   * @param millis Dauer in Millisekunden
   * @param padding Spaltenbreite
   * @return aufbereiteter String
   */
  public static String formatMillisPadLeft(long millis, int padding) {
    if (millis > 999) {
      double t = millis / 1000.0;
      // The switch happens above 100, so 100 seconds shows as 100.0s; 7200000 ms is 120 minutes
      // and shows as 2.0h.
      if (t > 100) {
        t = t / 60.0;
        if (t > 100) {
          t = t / 60.0;
          return padl(NumUtl.round(t, 1) + "h", " ", padding);

        } else {
          return padl(NumUtl.round(t, 1) + "m", " ", padding);
        }

      } else {
        return padl(NumUtl.round(t, 1) + "s", " ", padding);
      }

    } else {
      return padl(millis + " ms", " ", padding);
    }
  }

  // ===========================================================================
  /**
   * Ersetze das erste Zeichen durch Großbuchstaben und den Rest durch Kleinbuchstaben.
   *
   * @param input Zeichenkette in der das erste Zeichen ersetzt werden soll
   * @return ersetzte Zeichenkette
   */
  public static String proper(String input) {
    if (input == null) {
      return null;

    } else if (input.length() < 1) {
      return "";
    } else {
      // Every letter after the first is lowercased: "hALLO" becomes "Hallo".
      String output = input.toLowerCase();
      String first = output.substring(0, 1).toUpperCase();
      return first + output.substring(1, output.length());
    }
  }

  // ===========================================================================
  /**
   * Fuellt den String mit diesem Zeichen sign am (Wort)Anfang bis zur Laenge minWidth auf.
   *
   * @param buffer input string
   * @param sign sign to pad buffer
   * @param minWidth what to fill in buffer
   * @return buffer string
   */
  public static String padl(String buffer, String sign, int minWidth) {
    StringBuilder res = new StringBuilder();
    // A negative x pads nothing and nothing is truncated; sign may be several characters, so the
    // result can exceed minWidth.
    int x = minWidth - buffer.length();

    for (int i = 0; i < x; i++) {
      res.append(sign);
    }

    res.append(buffer);
    return res.toString();
  }

  // ===========================================================================
  /**
   * Fuellt den String mit diesem Zeichen sign am (Wort)Ende bis zur Laenge minWidth auf.
   *
   * @param buffer input string
   * @param sign sign to pad buffer
   * @param minWidth what to fill in buffer
   * @return buffer string
   */
  public static String padr(String buffer, String sign, int minWidth) {
    StringBuilder res = new StringBuilder();
    int x = minWidth - buffer.length();

    res.append(buffer);

    for (int i = 0; i < x; i++) {
      res.append(sign);
    }

    return res.toString();
  }

  // ===========================================================================
  /**
   * Die String Methode trim reicht nicht aus alle Steuerzeichen am String-Ende zu entfernen.
   *
   * @param text Text im dem die Steuerzeichen am Ende entfernt werden sollen
   * @return bereinigten String
   */
  public static String removeWhitespaceTail(String text) {

    if (text == null) {
      return text;
    }

    int signs = text.length();
    int cutpos = -1;

    for (int i = signs - 1; i >= 0; i--) {
      String tail = text.substring(i, i + 1);
      // Checks each character against \s so that tab and newline are removed along with spaces.
      if (!tail.matches("\\s")) {
        break;
      } else {
        cutpos = i;
      }
    }

    if (cutpos > -1) {
      // cutpos is the first index of the whitespace tail; a text of whitespace only becomes "".
      text = text.substring(0, cutpos);
    }

    return text;
  }

  // ===========================================================================
  /**
   * Wandelt vier und mehr stellige Zahlen in eine Darstellung mit einer Nachkommastelle und der
   * entsprechenden mit K, M, G, T oder P bezeichneten Tausenderpotenz um. Z.B. "391.3K" =
   * shortenNumber(391340), "4.6G" = shortenNumber(4567890123L)
   *
   * @param num zu kuerzende Zahl
   * @return gekuerzte Darstellung
   */
  public static String shortenNumber(long num) {

    if (num == 0) {
      return "0";
    } else if (num < 1000) {
      return num + "";
    }
    // Divisors are 1000-based, not 1024; negative numbers fall into the num < 1000 branch and come
    // back unchanged.
    double b = num / 1000.0;

    if (b < 1000) {
      return NumUtl.round(b, 1) + "K";
    }
    b = b / 1000.0;

    if (b < 1000) {
      return NumUtl.round(b, 1) + "M";
    }
    b = b / 1000.0;

    if (b < 1000) {
      return NumUtl.round(b, 1) + "G";
    }
    b = b / 1000.0;

    if (b < 1000) {
      return NumUtl.round(b, 1) + "T";
    }

    b = b / 1000.0;
    return NumUtl.round(b, 1) + "P";
  }

  // ===========================================================================
  /**
   * @param className full qualified class name
   * @return short name
   */
  public static String simpleName(String className) {
    String r = SUtl.$(className);
    int x = r.lastIndexOf(".");
    return x == -1 ? r : r.substring(x + 1);
  }

  // ===========================================================================
  /**
   * @param className full qualified class name
   * @return package name, empty for a class in the default package (as ClassUtl.getPackage)
   */
  public static String packageName(String className) {
    String r = SUtl.$(className);
    int x = r.lastIndexOf(".");
    return x == -1 ? "" : r.substring(0, x);
  }

  // ===========================================================================
  /**
   * String representation of the stack of <code>Throwable</code>.
   *
   * @param aThrowable A throwable.
   * @return The stack trace, as a <code>String</code>.
   */
  public static String stackTraceToString(Throwable aThrowable) {
    Writer result = new StringWriter();
    PrintWriter printWriter = new PrintWriter(result);
    aThrowable.printStackTrace(printWriter);
    String s = result.toString();
    // Removes the "Problem:" class prefix so nested Problem texts do not repeat the class name.
    s = SUtl.replaceAll(s, Problem.class.getName() + ":", "");
    // Each "at pkg.Class.method(" frame becomes " <= (", leaving only file and line in
    // parentheses.
    s = s.replaceAll("at .*\\(", " <= (");
    s = SUtl.xtrim(s);
    s = s.replaceAll(" {2,}", " ");
    return s;
  }

  // ===========================================================================
  /**
   * @param tag tag name
   * @param content tag content to embed
   * @return tag string
   */
  public static String tag(String tag, String content) {
    StringBuilder s = new StringBuilder();
    s.append("<").append(tag).append(">").append(content).append("</").append(tag).append(">");

    return s.toString();
  }

  // ---------------------------------------------------------------------
  /**
   * Liefert die Anzeige der uebergebenen Zeit in entsprechender Einheit (MilliSekunden, Sekunden,
   * Minuten, Stunden) mit einer Nachkommastelle.
   *
   * @param t Time value to print
   * @return Time as String with unit
   */
  public static String timestring(long t) {

    double v = t;

    String unit = "ms";

    // Units change only above 10 s, above 6 minutes and above 2 hours, so the numbers shown stay
    // larger.
    if (v > 10 * 1000) {
      v = v / 1000;
      unit = "s";

      if (v > 6 * 60) {
        v = v / 60;
        unit = "m";

        if (v > 2 * 60) {
          v = v / 60;
          unit = "h";
        }
      }
    }

    String r = v + "";

    if (r.indexOf(".") > -1) {
      // Cuts to one decimal without rounding: 1234567890 ms is 342.93 h and shows as "342.9h".
      r = r.substring(0, r.indexOf(".") + 2);
    } else {
      r = r + ".0";
    }

    return r + unit;

  }

  // ============================================================================================
  /**
   * All methods of this class.
   */
  public static void unittest() {

    Test.assertEqualsTrue(padl("a", " ", 3), "  a", "'  a' expected not '" + padl("a", " ", 3) + "'");
    Test.assertEqualsTrue(padr("a", " ", 3), "a  ", "'a  ' expected not '" + padr("a", " ", 3) + "'");
    Test.assertEqualsTrue(format(.1234, 2), "00", "00 expected not " + format(.1234, 2));
    Test.assertEqualsTrue(format(.1234, 2, 3), "00.123", "00.123 expected not " + format(.1234, 2, 3));

    Test.assertEqualsTrue(formatBytesPadLeft(1000000, 10), "    976.6K",
      "'    976.6K' expected not '" + formatBytesPadLeft(1000000, 10) + "'");
    Test.assertEqualsTrue(formatMillisPadLeft(1000, 6), "  1.0s",
      "'  1.0s' expected not '" + formatMillisPadLeft(1000, 6) + "'");
    Test.assertEqualsTrue(proper("hallo hallo"), "Hallo hallo",
      "'Hallo hallo' expected not '" + proper("hallo hallo") + "'");
    Test.assertEqualsTrue(removeWhitespaceTail(" hallo hallo \t\n "), " hallo hallo",
      "' hallo hallo' expected not '" + removeWhitespaceTail(" hallo hallo \t\n ") + "'");
    Test.assertEqualsTrue(shortenNumber(1234567890), "1.2G",
      "'1.2G' expected not '" + shortenNumber(1234567890) + "'");
    Test.assertEqualsTrue(shortenNumber(1234567), "1.2M",
      "'1.2M' expected not '" + shortenNumber(1234567) + "'");
    Test.assertEqualsTrue(tag("tag", "content"), "<tag>content</tag>",
      "'<tag>content</tag>' expected not '" + tag("tag", "content") + "'");

    Test.assertEqualsTrue(simpleName("java.util.String"), "String",
      "'String' expected not '" + simpleName("java.util.String") + "'");
    Test.assertEqualsTrue(packageName("java.util.String"), "java.util",
      "'java.util' expected not '" + packageName("java.util.String") + "'");

    Test.assertEqualsTrue(timestring(1234567890), "342.9h",
      "'342.9h' expected not '" + timestring(1234567890) + "'");
    Test.assertEqualsTrue(timestring(123), "123.0ms",
      "'123.0ms' expected not '" + timestring(123) + "'");
    Test.assertEqualsTrue(timestring(16001), "16.0s",
      "'16.0s' expected not '" + timestring(16001) + "'");
  }

}
