package basics.unexpected;

/**
 * Um Fehler zu signalisieren die nicht durch "roten, leuchtenden, softwarebedingten" Fehler
 * sondern durch fehlerhafte oder unmögliche Daten entstehen, soll das "TechnischeProblem"
 * (einfachheitshalber gleichbedeutend "Fehler" genannt) verwendet werden.
 */
public class Failure extends Error {

  /**
   * Error, not Exception: callers need not declare or catch it, so a Failure passes through
   * ordinary catch (Exception) blocks.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Consturor für Fehler. Kein Parameter.
   */
  public Failure() {
    super();
  }

  /**
   * Konstruktor für Fehler.
   *
   * @param message Meldungstext
   * @param cause Problemursache
   */
  public Failure(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Konstruktor für Fehler.
   *
   * @param message Meldungstext
   */
  public Failure(String message) {
    super(message);
  }

  /**
   * Konstruktor für Fehler.
   *
   * @param cause Auslöser
   */
  public Failure(Throwable cause) {
    super(cause);
  }

}
