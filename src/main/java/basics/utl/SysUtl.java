package basics.utl;

import java.util.Properties;

/**
 * Ausgaben auf die Konsole und Zugriff auf das System.
 */
public class SysUtl {

  // ===========================================================================================
  private SysUtl() {
  }

  // -------------------------------------------------------------------------------------------
  /**
   * Gibt eine Zeile auf der Konsole aus.
   *
   * @param msg - text
   */
  public static void println(String msg) {
    System.out.println(msg);
  }

  // -------------------------------------------------------------------------------------------
  /**
   * Gibt eine Meldung zur Verfolgung aus.
   *
   * @param msg - text
   */
  public static void trace(String msg) {
    // Writes to standard output like println.
    println(msg);
  }

  // -------------------------------------------------------------------------------------------
  /**
   * Gibt eine Meldung zur Verfolgung aus; jedes '%' wird wie bei SUtl.sprint ersetzt.
   *
   * @param msg - vorlage
   * @param obj - werte
   */
  public static void trace(String msg, Object... obj) {
    // A null msg prints an empty line.
    println(SUtl.sprint(msg, obj));
  }

  // -------------------------------------------------------------------------------------------
  /**
   * Meldet einen Fehler auf System.err; wirft nie.
   *
   * @param th - ursache oder null
   * @param msg - text
   */
  public static void terror(Throwable th, String msg) {
    // Only th.toString() is printed, not the stack trace. A null th adds nothing.
    System.err.println("ERROR: " + msg + (th == null ? "" : " (" + th + ")"));
  }

  // -------------------------------------------------------------------------------------------
  /**
   * @return die System-Properties
   */
  public static Properties getProperties() {
    // This is the live JVM-wide set, so changes to it affect the whole process.
    return System.getProperties();
  }

}
