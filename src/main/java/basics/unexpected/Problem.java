package basics.unexpected;

import basics.utl.FormatterUtl;

/**
 * Wenn kein passendes RuntimeException verwendet werden sollte, sondern für den Aufrufer
 * zu loesende Programmierfehler signalisiert werden sollen, ist dieses Exception zu verwenden.
 */
public class Problem extends Exception {

  private static final long serialVersionUID = 1L;

  public Problem() {
    super();
  }

  public Problem(String message) {
    super(message);
  }

  public Problem(String message, Throwable cause) {
    // The cause is flattened into the message text and not passed as the cause, so getCause()
    // returns null here.
    super(message + ": " + FormatterUtl.stackTraceToString(cause));
  }

  public Problem(Throwable cause) {
    // The cause is only text in the message, so getCause() stays null.
    super(FormatterUtl.stackTraceToString(cause));
  }

}
