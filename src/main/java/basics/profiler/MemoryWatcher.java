/*
 * Watches JVM heap use from one daemon thread that samples used KB through a MemoryInfo, sleeping
 * between samples. When use moved by more than TOLERANCE KB since the last counted sample, it
 * raises a single alert if a limit from setLimitInKb is set and exceeded, and reports the memory
 * text on every second such change. Alerts go to InspectAlertListeners, or to the console with a
 * beep when none exist; reports go to MemoryListeners or the console. start does nothing while the
 * thread runs; exit stops the loop, joins the thread and clears the MemoryInfo so start can run
 * again.
 */
package basics.profiler;

import basics.utl.SysUtl;

import java.awt.Toolkit;
import java.util.Iterator;
import java.util.Vector;

/**
 * Beobachtet Speicherbelegung des laufenden Test, bei veraenderter Belegung.
 */
public class MemoryWatcher
{

    private MemoryWatcher()
    {
    }

    // Singleton
    private final static MemoryWatcher watcher = new MemoryWatcher();

    /**
     * Halt Thread an.
     */
    public static synchronized void exit()
    {
        if (watcher.mi == null)
        {
            return;
        }
        watcher.on = false;
        try
        {
            watcher.thread.join();
        }
        catch (InterruptedException e)
        {
        }
        watcher.mi = null;
    }

    MemoryInfo mi = null;
    volatile boolean on = false;
    Thread thread = null;
    /**
     * Measured in KB; a change must exceed 5 KB, so exactly 5 KB is ignored.
     */
    final static long TOLERANCE = 5;
    final static long SHOWEVERY = 2;

    final static long INITIALSLEEPTIME = 1500;
    final static long MINIMALSLEEPTIME = 1500;
    final static long MAXSLEEPTIME = 1500;
    /**
     * All sleep constants are 1500 and the increment is 0, so each cycle sleeps 1500 ms.
     */
    final static long INCREMENTSLEEPTIME = 0;
    static long sleeptime = INITIALSLEEPTIME;
    
    static Vector<InspectAlertListener> alertListeners = new Vector<InspectAlertListener>();
    static Vector<MemoryListener> memoryListeners = new Vector<MemoryListener>();
    /**
     * Set after an alert and blocks further alerts until cleared.
     */
    boolean alerted = false;
    /**
     * A limit of 0 turns alerting off.
     */
    static long maxkb = 0;

    /**
     * @param listener Instanz
     */
    public static synchronized void addListener(InspectAlertListener listener)
    {
        if (listener != null)
        {
            alertListeners.add(listener);
        }
    }

    /**
     * @param listener Instanz
     */
    public static synchronized void addListener(MemoryListener listener)
    {
        if (listener != null)
        {
            memoryListeners.add(listener);
        }
    }

    static long counter = 0;

    /**
     * Sets maximal allowed memory.
     * @param alertIfOverKb Memory limit in KB
     */
    public static synchronized void setLimitInKb(long alertIfOverKb)
    {
        maxkb = alertIfOverKb;
    }

    private void alert(long limit)
    {
        String msg = "MEMORY: MORE THAN " + limit + " KB IN USE!";
        if (alertListeners.size() == 0)
        {
            SysUtl.println(msg);
            Toolkit.getDefaultToolkit().beep();
        }
        else
        {
            Iterator<InspectAlertListener> iter = alertListeners.iterator();
            while (iter.hasNext())
            {
                InspectAlertListener ial = iter.next();
                ial.memoryAlert(msg);
            }
        }
        // The flag is set on the singleton, whichever instance runs alert.
        watcher.alerted = true;
    }

    private static void notifyChange(String m)
    {
        Iterator<MemoryListener> iter = memoryListeners.iterator();
        while (iter.hasNext())
        {
            MemoryListener mr = iter.next();
            mr.memoryEvent(m);
        }
    }

    /**
     * Starts watching memory.
     */
    public static synchronized void start()
    {
        if (watcher.mi != null)
        {
            return;
        }
        watcher.mi = new MemoryInfo();
        watcher.on = true;

        Runnable m = new Runnable()
        {
            // Starting at 0 makes the first sample count as a change once use exceeds 5 KB.
            long kbUsedOld = 0;
            int unchanged = 0;

            @SuppressWarnings("synthetic-access")
            public void run()
            {

                while (watcher.on)
                {
                    long kbUsed = watcher.mi.getCurrentKBUsed();
                    // For a last value of 1000 KB, 1006 counts as a change and 1005 does not.
                    if (Math.abs(kbUsedOld - kbUsed) > TOLERANCE)
                    {
                        // change
                        if (!watcher.alerted && maxkb > 0)
                        {
                            // Use must be strictly above the limit.
                            if (kbUsed > maxkb)
                            {
                                watcher.alert(maxkb);
                            }
                        }
                        unchanged = 0;
                        // The compared value is updated only on a change, so slow growth adds up
                        // until it passes the tolerance.
                        kbUsedOld = kbUsed;
                        // beschleunigen
                        sleeptime = watcher.alerted ? MINIMALSLEEPTIME : MINIMALSLEEPTIME;
                        // output
                        if (counter % SHOWEVERY == 0)
                        {
                            if (memoryListeners.size() == 0)
                            {
                                // toString also moves the MemoryInfo baseline and adds a reading,
                                // so it is called once per reported change.
                                SysUtl.println(watcher.mi.toString());
                            }
                            else
                            {
                                MemoryWatcher.notifyChange(watcher.mi.toString());
                            }
                        }
                        // The counter grows only on changes, so the first change and every second
                        // after it are reported.
                        counter++;
                    }
                    else
                    {
                        // kein Fortschritt
                        unchanged++;
                        // verlangsamen
                        if (unchanged % 3 == 0)
                        {
                            if (sleeptime < MAXSLEEPTIME)
                            {
                                sleeptime += INCREMENTSLEEPTIME;
                                // alerted is cleared only here, when raising the sleep time brings
                                // it to MAXSLEEPTIME.
                                if (sleeptime == MAXSLEEPTIME)
                                {
                                    watcher.alerted = false;
                                }
                            }
                        }
                    }
                    // sleep
                    try
                    {
                        // Interruptions are ignored, so exit may wait up to one sleep period for
                        // the thread to end.
                        Thread.sleep(sleeptime);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
        };
        watcher.thread = new Thread(m);
        // As a daemon the thread does not keep the JVM running.
        watcher.thread.setDaemon(true);
        watcher.thread.start();
    }
}
