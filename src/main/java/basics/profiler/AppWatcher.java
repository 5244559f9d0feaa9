/*
 * Records the most recent method ids passed to step in a revolving queue of five entries and runs
 * one daemon thread that regularly reports the queue's text. The first step not excluded by
 * NoWatch creates the queue and starts the thread; exit stops the loop, waits for the thread and
 * drops the queue, so a later step starts a new one. Reports go to registered AppHistoryListeners,
 * or to SysUtl.println when none exist, on every tenth cycle.
 */
package basics.profiler;

import basics.collections.QueueRevolving;
import basics.utl.SysUtl;

import java.util.Iterator;
import java.util.Vector;

/** 
 * Singleton instance which buffers last SIZE method calls and supplies a string message.
 */
public class AppWatcher
{

    /**
     * Only the static watcher instance exists.
     */
    private AppWatcher()
    {
    }

    // single listeners
    static Vector<AppHistoryListener> listeners = new Vector<AppHistoryListener>();

    /**
     * Registriert Beobachter.
     * @param listener Instanz
     */
    public static synchronized void addListener(AppHistoryListener listener)
    {
        if (listener != null)
        {
            listeners.add(listener);
        }
    }

    // Locks the list, not the class, so exit can join the thread while it notifies.
    private static void notifyListeners(String m)
    {
        synchronized (listeners)
        {
            Iterator<AppHistoryListener> iter = listeners.iterator();
            while (iter.hasNext())
            {
                AppHistoryListener mr = iter.next();
                // Callbacks run on the watcher thread; a listener added meanwhile waits, as
                // Vector.add locks the same list.
                mr.appHistoryEvent(m);
            }
        }
    }

    // Singleton
    private final static AppWatcher watcher = new AppWatcher();

    /**
     * Stops history recording.
     */
    public static synchronized void exit()
    {
        // Does nothing when recording was never started or is already stopped.
        if (watcher.mi == null)
        {
            return;
        }
        // The loop reads the volatile flag, so the thread ends after its current sleep at the
        // latest.
        watcher.on = false;
        // Resetting the counter makes the next run report on its first cycle.
        counter = 0;
        try
        {
            watcher.thread.join();
        }
        catch (InterruptedException e)
        {
        }
        // Cleared only after join, so the ended thread no longer reads the queue and start builds
        // a new one.
        watcher.mi = null;
    }

    // History of method calls
    QueueRevolving<String> mi = null;
    final static int SIZE = 5;
    volatile boolean on = false;
    Thread thread = null;
    static final long INITIALSLEEPTIME = 150;
    static final long MAXSLEEPTIME = 1500;
    /**
     * With an increment of 0 the sleep time stays at 150 ms.
     */
    static final long INCREMENTSLEEPTIME = 0;
    static final long SHOWEVERY = 10;
    static long sleeptime = INITIALSLEEPTIME;
    static long counter = 0;

    /**
     * Notes that we are in a method.
     * @param id key identifying the method
     */
    public static synchronized void step(String id)
    {
        // Excluded ids are neither recorded nor start the thread.
        if (NoWatch.contains(id))
        {
            return;
        }
        // start must run first because the queue is null until it does.
        start();
        watcher.mi.put(id);
    }

    private static synchronized void start()
    {
        if (watcher.mi != null)
        {
            return;
        }
        watcher.mi = new QueueRevolving<String>(SIZE);
        watcher.on = true;

        Runnable m = new Runnable()
        {

            int unchanged = 0;

            @SuppressWarnings("synthetic-access")
            public void run()
            {
                String lastChain = "";
                while (watcher.on)
                {
                    // build message
                    String currentChain = watcher.mi.toString();
                    // Changes are detected by comparing the queue's text; unchanged counts cycles
                    // without new ids.
                    if (!lastChain.equals(currentChain))
                    {
                        lastChain = currentChain;
                        unchanged = 0;
                    }
                    else
                    {
                        unchanged++;
                        // verlangsamen
                        if (unchanged % 3 == 0)
                        {
                            // Every third unchanged cycle raises the sleep time until it reaches
                            // MAXSLEEPTIME.
                            if (sleeptime < MAXSLEEPTIME)
                            {
                                sleeptime += INCREMENTSLEEPTIME;
                            }
                        }
                    }
                    // output
                    if (counter % SHOWEVERY == 0)
                    {
                        if (listeners.size() == 0)
                        {
                            SysUtl.println(currentChain);
                        }
                        else
                        {
                            AppWatcher.notifyListeners(currentChain);
                        }
                    }
                    counter++;
                    // sleep
                    try
                    {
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
