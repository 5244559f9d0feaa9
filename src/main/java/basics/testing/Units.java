package basics.testing;

import basics.application.Args;
import basics.filesystem.file.LineReader;
import basics.filesystem.scanner.FileEventListener;
import basics.filesystem.scanner.FileSystemScanner;
import basics.utl.FormatterUtl;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Run all unit tests. Execute main() to test everything that has a unittest().
 */
public class Units extends Test
  implements FileEventListener
{
  /** Special method that must exist in units's that are supposed to be tested. */
  public static final String UNIT_TEST_METHOD = "unittest";

  /** arguments given at command line */
  private Args args = null;
  /** used object to scan the filesystem */
  FileSystemScanner fsScanner = null;
  /** total number of files in filesystem */
  int totalfiles = 0;
  /** total number of files that has test method */
  int testedfiles = 0;
  /** total number of files that are interfaces */
  int skipped = 0;
  /** list of the files that didn't have a test method */
  StringBuilder notTested = new StringBuilder();
  
  /**
   * Run all unit tests. 
   * Execute main() to test everything that has a unittest().
   * <ul>
   * <li>-folder "path" Run all *.java tests in given folder.</li>
   * <li>-class "java.full.classname" Run one specifiy class test only.</li>
   * <li>-file "name" Read from a file all classes to run the tests.</li>
   * <li>/abort Stop on first test with error.</li>
   * </ul>   
   */
  public static void main(String[] args)
  {
    try
    {
      new Units(args).run();
    }
    catch (Throwable t)
    {
      printout("Starting tests failed. "+t.getMessage());
    }
  }
  
  /**
   * Prepare internal used objects. Logging, command line arguments.
   * @param _args
   */
  public Units(String[] _args)
  {
    args = new Args(_args);
    if (args.getSwitch("abort", false)) abortOnError = true;
    File logfile = new File(LOGFILE);
    if (logfile.exists())
    {
      try { logfile.delete(); } catch (Exception _e) {}
    }
  }
  
  /**
   * Execute the needed tests.
   */
  public void run()
  {    
    redirectOutput();
    String file = args.getOption("file", "");
    String classname = args.getOption("class", "");
    String sourcefolder = args.getOption("folder", "");
    
    // The -file, -class and -folder options may all be given; they run in that order and all add
    // to the same counters.
    if (file.trim().length()>0)
    {
      LineReader lr = new LineReader(file);
      if (!lr.open())
      {
        endRedirectOutput();
        throw new RuntimeException("File with list of classes for test not found: "+file);
      }
      while (lr.hasLine())
      {
        String nextclass = lr.nextLineTrimNotNull();
        // Blank lines and lines starting with # are skipped as comments.
        if (nextclass.length()==0 || nextclass.startsWith("#")) continue;
        try { test(nextclass); } catch (Throwable t) { printout("NOT TESTED ["+nextclass+"]. "+t.getMessage()); t.printStackTrace(); }
      }
      lr.close();
    }
    if (classname.length()>0)
    {
      try { test(classname); } catch (Throwable t) { printout("NOT TESTED "+FormatterUtl.simpleName(classname)+". "+t.getMessage()); }
    }
    if (sourcefolder.length()>0)
    {
      try { testFolder(sourcefolder); } catch (Throwable t) { printout("FOLDER NOT TESTED "+sourcefolder+". "+t.getMessage()); }
    }
    
    // If no class was counted, totalfiles is 0; the double division then gives NaN or Infinity,
    // and the cast makes q 0 or Integer.MAX_VALUE. Example: 3 of 4 gives 75.
    int q = (int)(((double)testedfiles/totalfiles)*100.0);
    printout("Tested "+testedfiles+" of "+totalfiles+" ("+q+"% coverage), "+skipped+" interfaces, "+memory.toString());
    
    endRedirectOutput();
  }

  /**
   * Scan the whole folder for *.java files and run there tests
   * @param folder to be scanned recursive
   */
  public void testFolder(String folder)
  {
    fsScanner = new FileSystemScanner(this);
    fsScanner.setPattern(new String[] {"*.java"});
    File p = new File(folder);
    // The scan still starts when the folder is missing; only a message is printed.
    if (!p.exists())
    {
      printout("NOT FOUND: "+p.getAbsolutePath());
    }
    fsScanner.startScan(p.getAbsolutePath(),true);
    if (notTested.length()>0)
      printout("NOT TESTED: "+notTested.toString());
  }
  
  /* (non-Javadoc)
   * @see FileEventListener#acceptFile(java.io.File)
   */
  public boolean acceptFile(File file)
  {
    return true;
  }

  /* (non-Javadoc)
   * @see FileEventListener#nextFile(java.io.File)
   */
  public void nextFile(File file)
  {
    // Files the scanner cannot map to a class name (null) are ignored; test failures are collected
    // in notTested.
    String classname = fsScanner.toClassName(fsScanner.toRelativeFilePath(file)); 
    if (classname != null)
    {
      try { test(classname); } catch (Throwable t) { notTested.append(FormatterUtl.simpleName(classname)); notTested.append(" "); }
    }
  }

  /**
   * Test the given class.
   * @param clazz fully qualified class name
   */
  public void test(String clazz)
  {
    try
    {
      Class<?> c = Class.forName(clazz);
      // Interfaces and subclasses of Exception and Error (Problem, Failure) are skipped.
      if (c.isInterface() || Exception.class.isAssignableFrom(c) || Error.class.isAssignableFrom(c))
      {
        skipped++;
        return;
      }
      // A class is counted before its test method is looked up, so classes without unittest()
      // lower the coverage.
      totalfiles++;
      // getMethod throws NoSuchMethodException rather than returning null; the general catch below
      // turns it into a RuntimeException.
      Method method = c.getMethod(UNIT_TEST_METHOD);
      if (method==null)
        throw new Exception("Missing method 'public static void "+UNIT_TEST_METHOD+"()'.");
      long t0 = System.currentTimeMillis();
      String errormessage = "";
      try
      {
        // The test method is called with a null target, so it must be static and take no
        // arguments.
        method.invoke(null);
        // The count goes up only when the test returns normally. An exception is printed with the
        // timing line, not rethrown.
        testedfiles++;
      }
      catch (Throwable t)
      {
        errormessage = "TEST ABORTED "+t.getCause()+": "+FormatterUtl.stackTraceToString(t)+", class: "+c.getName();
      }
      long t1 = System.currentTimeMillis();
      printout(FormatterUtl.simpleName(clazz)+" "+FormatterUtl.timestring(t1-t0)+" /"+FormatterUtl.packageName(clazz)+" "+errormessage);
    }
    catch (ClassNotFoundException e)
    {
      throw new RuntimeException(clazz+" not found.");
    }
    catch (InstantiationException e)
    {
      throw new RuntimeException("Can instantiate "+clazz+". ");
    }
    catch (IllegalAccessException e)
    {
      throw new RuntimeException("Not accessable "+clazz+". ");
    }
    catch (Throwable e)
    {
      String m = e.getMessage();
      if (m == null || m.trim().length()==0)
        m = "Unknown reason. ";
      throw new RuntimeException(m);
    }
  }

  /**
   * Test for this class.
   */
  public static void unittest()
  {
  }
  
}
