/*
 * Prints a problem to System.err between separator lines: the throwable's message first, then its
 * stack trace. Callers get the one shared instance from singleton(), because the constructor is
 * private.
 */
package basics.unexpected;

/**
 * Standard-Implementierung von {@link ProblemHandler}: gibt das Problem samt Exception-Stack auf
 * System.err aus.
 */
public class DefaultProblemHandler implements ProblemHandler {

  private static final DefaultProblemHandler instance = new DefaultProblemHandler();

  private DefaultProblemHandler() {
  }

  public static ProblemHandler singleton() {
    return instance;
  }

  // ===========================================================================
  @Override
  public void handleProblem(Throwable t) {
    System.err.println("------------------- P R O B L E M -------------------");
    System.err.println(t.getMessage());
    System.err.println("-----------------------------------------------------");
    System.err.println("Exception stack:");
    // The no-argument printStackTrace() also writes to System.err, so the trace stays between the
    // separator lines.
    t.printStackTrace();
    System.err.println("-----------------------------------------------------");
  }

}
