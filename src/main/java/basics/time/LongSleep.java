package basics.time;

import basics.testing.Test;

/**
 * Implementation of long phases in a thread where it is the same, if thread can end in a few seconds or minutes.
 */
public class LongSleep
{
  /** interval in msec. for checkpoint to exit or to end the method */
  private static final int INTERVAL = 1000;   
  
  /** is the thread running or stopped */
  volatile boolean running = true;
  
  /**
   * Set a flag that stops the sleep() if still running.
   */
  public void stop()
  {
    running = false;
  }
  
  /**
   * Sleep the time or stop immediately if stop() was called the last time.
   * @param sleepTime the msec. time to run
   */
  public void sleep(long sleepTime)
  {
    try 
    { 
      // Short sleeps run in one call and ignore stop(); longer ones check running between 1000 ms
      // steps, so a stop takes effect within about one second.
      if (sleepTime<INTERVAL)
        Thread.sleep(sleepTime);
      else
      {
        long totalSleepTime = sleepTime;
        // If stop() was already called, a long sleep returns at once, because running is never set
        // back to true.
        while (totalSleepTime > 0 && running)
        {
          if (totalSleepTime>INTERVAL)
          {
            totalSleepTime -= INTERVAL;
            Thread.sleep(INTERVAL); 
          }
          else
          {
            Thread.sleep(totalSleepTime);
            totalSleepTime = 0;
          }
        }
      }
    }
    catch (Exception e) { }
  }

  /**
   * Test for this class.
   */
  public static void unittest()
  {
    LongSleep s = new LongSleep();
    long a = System.currentTimeMillis();
    s.sleep(1010);
    long slept = System.currentTimeMillis()-a;
    Test.assertTrue(slept>=1010, "slept to short");
    Test.assertTrue(slept<1050, "slept to long");
  }

}
