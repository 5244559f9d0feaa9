/*
 * Exercises the Profiler's counters, timers and watchdog, then MemoryInfo and the background
 * AppWatcher and MemoryWatcher. Listeners collect messages into Vectors, which other threads may
 * write to, and await polls them until the expected message arrives. Profiler state is static and
 * shared between the two tests, so each test resets it in finally; the watchers are stopped with
 * exit once their messages have been seen.
 */
package basics.profiler;

import static org.junit.jupiter.api.Assertions.*;

import basics.unexpected.Failure;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

class ProfilerTest
{
    /**
     * A state listener is registered before any test runs, so the watchdog's reports go to it
     * rather than to the output.
     */
    static
    {
        // the watchdog hands its reports to this listener instead of printing them
        Profiler.addStateListener(m -> { });
    }

    /**
     * Polls up to 100 times, 30 ms apart (about 3 s), then asserts once more, so a condition that
     * never becomes true fails the test.
     */
    static void await(BooleanSupplier c) throws InterruptedException
    {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++)
        {
            Thread.sleep(30);
        }
        assertTrue(c.getAsBoolean());
    }

    @Test
    void p7ProfilerDemo()
    {
        // Starts from an empty profiler, since the captured output is checked line by line.
        Profiler.reset();
        PrintStream old = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        try
        {
            Profiler.main(new String[0]);
        }
        finally
        {
            System.setOut(old);
            Profiler.reset();
        }
        String[] lines = b.toString().split("\\R");
        // Expected output: five "eins" lines with O counts 1 to 5, a summary line with n: 5/1,
        // then one "zwei" line with O:1000000.
        assertEquals(7, lines.length, b.toString());
        for (int i = 0; i < 5; i++)
        {
            assertTrue(lines[i].startsWith("eins: ") && lines[i].contains(" O:" + (i + 1) + " "), lines[i]);
        }
        assertTrue(lines[5].contains(" n: 5/1 up: "), lines[5]);
        assertTrue(lines[6].startsWith("zwei: ") && lines[6].contains(" O:1000000 "), lines[6]);
    }

    @Test
    void l30ProfilingAndWatching() throws InterruptedException
    {
        try
        {
            Profiler.increment("c", 3);
            Profiler.increment("c");
            assertEquals(4, Profiler.counter("c"));
            // The counter is 4, and 4 mod 2 is 0.
            assertTrue(Profiler.counterModuloIsNullFor("c", 2));
            assertEquals("none: no profiling info", Profiler.report("none"));
            // Names listed in the nowatch list, comma-separated: a timer started under one reports
            // that and reads 0 ms, while starting one with a limit throws Failure.
            NoWatch.add("nw1,nw2");
            Profiler.start("nw2");
            assertEquals("nw2: in nowatch list.", Profiler.report("nw2"));
            assertEquals(0, Profiler.currentMillis("nw2"));
            assertThrows(Failure.class, () -> Profiler.start("nw1", 5));
            // timers started and removed while the watchdog walks them leave it watching
            List<String> overLimit = new Vector<String>();
            Profiler.addAlertListener(overLimit::add);
            // 2000 long-lived timers plus 3.2 s of starting and resetting 50 names while the
            // watchdog walks them; the later limit alert only arrives if the watchdog is still
            // running.
            for (int i = 0; i < 2000; i++) Profiler.start("t" + i);
            long end = System.currentTimeMillis() + 3200;
            for (int i = 0; System.currentTimeMillis() < end; i++)
            {
                Profiler.start("x" + i % 50);
                Profiler.reset("x" + i % 50);
            }
            // The limit of 1 shows up in the alert as 1.0 MB.
            Profiler.start("limit", 1);
            await(() -> !overLimit.isEmpty());
            assertEquals("PROFILER: MORE THAN 1.0 MB USED: limit", overLimit.get(0));
        }
        finally
        {
            Profiler.reset();
        }

        MemoryInfo mi = new MemoryInfo();
        assertTrue(mi.getCurrentKBUsed() > 0);
        assertTrue(mi.toString().contains(" of "));

        List<String> history = new Vector<String>();
        AppWatcher.addListener(history::add);
        AppWatcher.step("w1");
        // step reaches the listener on the watcher thread, so the test waits for it.
        await(() -> history.contains("w1"));
        AppWatcher.exit();
        // exit while the thread is about to notify a listener: the thread does not wait for exit
        assertTimeoutPreemptively(Duration.ofSeconds(3), () -> {
            synchronized (AppWatcher.class)
            {
                AppWatcher.step("w2");
                Thread.sleep(300);
                AppWatcher.exit();
            }
        });

        List<String> alerts = new Vector<String>();
        List<String> states = new Vector<String>();
        // The casts pick which addListener overload receives each method reference.
        MemoryWatcher.addListener((InspectAlertListener) alerts::add);
        MemoryWatcher.addListener((MemoryListener) states::add);
        MemoryWatcher.start();
        await(() -> !states.isEmpty());
        // a report sent before the limit is passed does not hold the alert back
        MemoryWatcher.setLimitInKb(1);
        List<byte[]> used = new ArrayList<byte[]>();
        // Each poll allocates another 100000 bytes and keeps it in used, so memory in use grows
        // until the watcher raises the alert.
        await(() -> used.add(new byte[100000]) && !alerts.isEmpty());
        MemoryWatcher.exit();
        // Puts the limit back to 0 after the watcher has been stopped.
        MemoryWatcher.setLimitInKb(0);
        assertEquals("MEMORY: MORE THAN 1 KB IN USE!", alerts.get(0));
        assertTrue(states.get(0).contains(" of "), states.get(0));
    }
}
