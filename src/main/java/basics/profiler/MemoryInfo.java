/*
 * Reads JVM heap figures from Runtime: total, free and used bytes, where used is total minus free.
 * The constructor stores the used bytes as a baseline; toString reports the change from that
 * baseline, feeds each reading into a BasicStatistics for its average and maximum, and then makes
 * the reading the new baseline, so each call reports the change since the previous one. gc asks
 * the JVM to collect garbage.
 */
package basics.profiler;

import basics.math.BasicStatistics;
import basics.utl.FormatterUtl;

/**
 * Aktuelle Speicherbelegung.
 */
public class MemoryInfo
{
    static final Runtime RUNTIME = Runtime.getRuntime();

    long inittotal = 0;
    long initused = 0;
    long lastdelta = 0;
    BasicStatistics stats = null;

    /**
     * Initialisiert JVM Speicherinformation
     */
    public MemoryInfo()
    {
        stats = new BasicStatistics();
        inittotal = RUNTIME.totalMemory();
        // Used bytes are total minus free at construction time.
        initused = inittotal - RUNTIME.freeMemory();
        lastdelta = initused;
    }

    /**
     * Ruft den Garbage Collector auf.
     */
    public static void gc()
    {
        try
        {
            Thread.sleep(2);
        }
        catch (Exception e1)
        {
        }
        // Runtime.gc is only a request; interruptions of the short sleeps around it are ignored.
        RUNTIME.gc();
        try
        {
            Thread.sleep(2);
        }
        catch (Exception e1)
        {
        }
    }

    /**
     * @return Gesamter Initialwert
     */
    public long getInitTotal()
    {
        return inittotal;
    }

    /**
     * @return Anfangs belegter Speicher.
     */
    public long getInitUsed()
    {
        return initused;
    }

    /**
     * Statische Abfrage
     * @return Aktuell belegter Speicher.
     */
    public static long getUsedByte()
    {
        Runtime r = Runtime.getRuntime();
        return (r.totalMemory() - r.freeMemory());
    }

    /**
     * @return Aktueller Gesamtspeicher
     */
    public long getCurrentTotal()
    {
        return RUNTIME.totalMemory();
    }

    /**
     * @return Aktuell belegter Speicher.
     */
    public long getCurrentUsed()
    {
        return getCurrentTotal() - RUNTIME.freeMemory();
    }

    /**
     * @return Aktuell benutzer Speicher in KB, abgerundet
     */
    public long getCurrentKBUsed()
    {
        // Integer division truncates, so 1500 bytes give 1 KB.
        return (getCurrentTotal() - RUNTIME.freeMemory()) / 1024;
    }

    /**
     * @return Speicherinformation.
     */
    @Override
    public String toString()
    {
        long total = RUNTIME.totalMemory(), curUsed = getCurrentUsed(), iu = initused, free = RUNTIME.freeMemory();
        long diff = curUsed - iu;
        // Every call adds a reading, so the ^ value is the highest use seen over all toString
        // calls.
        stats.add(curUsed);

        StringBuilder sb = new StringBuilder();
        sb.append(FormatterUtl.formatBytesPadLeft(iu, 0));
        // Equal readings print only the baseline. For a baseline of 10 MB and 12 MB now the text
        // shows 10..12 +2; a drop prints d with the average of all readings instead of the
        // difference.
        if (diff != 0)
        {
            sb.append("..");
            sb.append(FormatterUtl.formatBytesPadLeft(curUsed, 0));
            if (diff > 0)
            {
                sb.append(" +");
                sb.append(FormatterUtl.formatBytesPadLeft(diff, 0));
            }
            else
            {
                sb.append(" d");
                sb.append(FormatterUtl.formatBytesPadLeft((long) stats.getAverage(), 0));
            }
        }
        sb.append(" ^");
        sb.append(FormatterUtl.formatBytesPadLeft((long) stats.getMax(), 0));
        sb.append(", free ");
        sb.append(FormatterUtl.formatBytesPadLeft(free, 0));
        sb.append(" of ");
        sb.append(FormatterUtl.formatBytesPadLeft(total, 0));

        // getInitUsed returns this reading from now on, not the value from construction.
        initused = curUsed;
        return sb.toString();
    }

}
