package basics.testing;

import basics.profiler.MemoryInfo;
import basics.utl.SUtl;

import java.io.File;
import java.io.PrintStream;

/**
 * Unit test base.
 */
public class Test
{
  /** Standard log name */
  public static final String LOGFILE = "test.log";
  
  /** Abort on failing assert if set */
  static boolean abortOnError = false;
  /** For using a logfile instead of stderr */
  static PrintStream logger = null;
  /** used for redirecting stdout */
  static PrintStream sout = null;
  /** used for redirecting stderr */
  static PrintStream serr = null;
  /** stdout for messages. */
  static PrintStream utf8printer = null;
  /** track memory usage */
  static MemoryInfo memory = new MemoryInfo();
  
  /**
   * Redirect stdout and stderr to the logfile.
   */
  static void redirectOutput()
  {
    try
    {
      // Both streams are created before System.out is replaced, so utf8printer wraps the real
      // console rather than the log.
      logger = new PrintStream(new File(LOGFILE), "UTF-8");
      utf8printer = new PrintStream(System.out, true, "UTF-8");
      sout = System.out;
      serr = System.err;
      // If anything above throws, the exception is swallowed and output is not redirected; logger
      // may then stay null.
      System.setErr(logger);
      System.setOut(logger);
    }
    catch (Exception _e) { }
  }

  static void endRedirectOutput()
  {
    try
    {     
      System.setErr(serr);
      System.setOut(sout);
      // Later messages go to the restored System.out.
      utf8printer = null;
      // If redirectOutput() never ran, logger is null here and the NullPointerException is
      // swallowed after the streams are restored.
      logger.flush();
      logger.close();
      logger = null;
    }
    catch (Exception _e) { }
  }

  public static boolean assertTrue(final boolean expression, final String msg)
  {
    try
    {
      if (expression) return true;
      fail(msg);
    }
    catch (Throwable t) { fail(t.getMessage()); }
    return false;
  }
  
  public static boolean assertFalse(final boolean expression, final String msg)
  {
    try
    {
      if (!expression) return true;
      fail(msg);
    }
    catch (Throwable t) { fail(t.getMessage()); }
    return false;
  }
  
  public static boolean assertEqualsTrue(final Object testedValue, final Object referenceValue, final String msg)
  {
    try
    {
      // A null tested value passes only when the reference is also null; a null reference with a
      // non-null tested value falls through to toString() and throws, which is reported as a
      // failure.
      if (testedValue==null && referenceValue != null)
      {
        fail(msg); return false;
      }
      if (referenceValue instanceof String)
      {
        if (referenceValue.equals(testedValue)) return true;
        fail(msg); return false;
      }
      if (referenceValue instanceof Number)
      {
        // Numbers compare by double value, so Integer 1 and Long 1 count as equal; NaN equals NaN
        // under Double.compare.
        if (Double.compare(((Number)referenceValue).doubleValue(), ((Number)testedValue).doubleValue())==0) return true;
        fail(msg); return false;
      }
      // Any other type is compared by its toString() text, not by equals().
      if (referenceValue.toString().equals(testedValue.toString())) return true;
      fail(msg);
      return false;
    }
    catch (Throwable t) { fail(t.getMessage()); }
    return false;
  }
  
  public static boolean assertEqualsFalse(final Object testedValue, final Object referenceValue, final String msg)
  {
    try
    {
      // Two nulls count as equal, so the "not equal" check fails.
      if (testedValue==null && referenceValue == null)
      {
        fail(msg); return false;
      }
      if (referenceValue instanceof String)
      {
        if (!referenceValue.equals(testedValue)) return true;
        fail(msg); return false;
      }
      if (referenceValue instanceof Number)
      {
        if (Double.compare(((Number)referenceValue).doubleValue(), ((Number)testedValue).doubleValue())!=0) return true;
        fail(msg); return false;
      }
      if (referenceValue.toString().equals(testedValue.toString())) 
      {
        fail(msg);
        return false;
      }
      return true;
    }
    catch (Throwable t) { fail(t.getMessage()); }
    return false;
  }
  
  public static boolean assertNotNull(final Object expression, final String msg)
  {
    try
    {
      if (expression != null) return true;
      fail(msg);
    }
    catch (Throwable t) { fail(t.getMessage()); }
    return false;
  }
  
  public static boolean assertNull(final Object expression, final String msg)
  {
    try
    {
      if (expression == null) return true;
      fail(msg);
    }
    catch (Throwable t) { fail(t.getMessage()); }
    return false;
  }
  
  /**
   * Gibt eine Exception in lesbarer Form via Systemausgabe aus
   * @param t die auszugebende Exception
   */
  public static void handleAsFailure(Throwable t)
  {
    // Flush first so log output written before the stack trace keeps its order; stdout and stderr
    // then go to the console for the trace and back to the log afterwards. Without a log the
    // output was never redirected, and the trace goes to stderr.
    if (logger == null) t.printStackTrace();
    else
    {
      logger.flush();
      System.setOut(utf8printer);
      System.setErr(utf8printer);
      t.printStackTrace();
      System.setOut(logger);
      System.setErr(logger);
    }
    
    if (abortOnError)
    {
      printout("TEST(s) ABORTED.");
      endRedirectOutput();
      System.exit(-1);
    }
  }
  
  /**
   * Accept a throwable as expected feature; nothing is printed.
   * @param t the expected throwable
   */
  public static void handleAsFeature(Throwable t)
  {
    
  }
  
  /**
   * Print the message if the expected throwable is missing.
   * @param t the expected throwable
   * @param msg message printed if t is null
   */
  public static void handleAsFeature(Throwable t, String msg)
  {
    if (t == null)
    {
      printout(msg);
      
      if (abortOnError)
      {
        printout("TEST(s) ABORTED.");
        endRedirectOutput();
        System.exit(-1);
      }
    }
  }
  
  static void fail(final String msg)
  {
    printout(msg);
    if (abortOnError)
    {
      printout("TEST(s) ABORTED.");
      endRedirectOutput();
      System.exit(-1);
    }
  }
  
  /**
   * Print a message.
   * @param msg
   */
  public static void printout(final String msg)
  {
    // Messages go to the console while the run is redirected; with no redirect, they go to the
    // current System.out.
    if (logger != null)
      logger.flush();
    if (utf8printer != null)
      System.setOut(utf8printer);
    System.out.println(msg);
    if (logger != null)
      System.setOut(logger);
  }
  
  /**
   * Print a message.
   * @param msg
   */
  public static void printout(final String msg, final Object ... obj)
  {
    printout(SUtl.sprint(msg, obj));
  }
  
  /**
   * Test for this class.
   */
  public static void unittest()
  {
  }
  
}
