package basics.testing;

import basics.application.Args;
import basics.unexpected.ProblemHandler;
import basics.utl.FormatterUtl;

import java.io.File;

/**
 * Functional test base.
 */
public abstract class Function extends Test
  implements ProblemHandler
{
  /**
   * Set at the start of a run; handleProblem() clears it, so a reported problem fails the run.
   */
  static boolean success = false;
  
  /**
   * Start test execution.
   */
  public static void main(String[] args)
  {
    try
    {
      start(args);
    }
    catch (Throwable t)
    {
      printout("Starting function test failed. "+t.getMessage());
    }
  }

  /**
   * Prerequisites for the test.
   */
  public abstract boolean setup(Args args);

  /**
   * Testcode for functional test.
   */
  public abstract boolean testfunction();

  /**
   * Teardown after the test.
   */
  public abstract boolean teardown();

  
  /**
   * Start the test.
   * @param _args arguments from the command line
   */
  public static void start(String[] _args)
  {
    Args args = new Args(_args);
    // The /abort switch sets the shared flag in Test, so any later failed assert or failure ends
    // the JVM with exit code -1.
    if (args.getSwitch("abort", false)) abortOnError = true;
    File logfile = new File(LOGFILE);
    // Delete any earlier log so this run's log holds only this run's output.
    if (logfile.exists())
    {
      try { logfile.delete(); } catch (Exception _e) {}
    }
    String testclass = args.getFirstArgument("");
    try
    {
      redirectOutput();
      // The first plain argument must be the fully qualified name of a Function subclass with a
      // public no-argument constructor.
      Class<?> c = Class.forName(testclass);
      Function tf = (Function)c.newInstance();
      success = true;
      boolean passed = false;
      long t0 = System.currentTimeMillis();
      // Each step runs only if the one before it returned true, so teardown is skipped once setup
      // or the test fails.
      if (tf.setup(args))
        if (tf.testfunction())
          if (tf.teardown())
            passed = true;
      long t1 = System.currentTimeMillis();
      if (passed && success)
        printout(testclass+" "+FormatterUtl.timestring(t1-t0)+" "+memory.toString());
      else
        printout("FAILED: "+testclass);
      endRedirectOutput();
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      printout("Starting function test '"+testclass+"' failed. ");
      handleAsFailure(t);
      endRedirectOutput();
    }
  }

  /* (non-Javadoc)
   * @see ProblemHandler#handleProblem(java.lang.Throwable)
   */
  public void handleProblem(Throwable t)
  {
    success = false;
    printout(t.getMessage());
    System.out.println("------------------- P R O B L E M -------------------");
    System.out.println(t.getMessage());
    System.out.println("-----------------------------------------------------");
    System.out.println("Exception stack:");
    t.printStackTrace();
    System.out.println("-----------------------------------------------------");
  }

  public static void unittest()
  {
  }

}
