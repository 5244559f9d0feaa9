package basics.unexpected;

/**
 * Das Interface {@link ProblemHandler} allows for an abstract and configurable problem
 * handling. You may configure you own problem handling or (if using properties) configure an
 * own injected implementation.
 */
public interface ProblemHandler {

  /**
   * Die Behandlung von Problemen soll hierueber geregelt sein, zumindestens fuer cross-cutting
   * Aufgaben, wie z.B. das Loggen von Problems und deren Behandlung, wenn dies in einem
   * konkreten Kontext noetig ist.
   *
   * @param t Auslöser-Exception
   */
  void handleProblem(Throwable t);

}
