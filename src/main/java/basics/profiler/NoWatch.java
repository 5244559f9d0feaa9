package basics.profiler;

import basics.utl.Empty;
import basics.utl.SUtl;

import java.util.HashSet;
import java.util.Set;

/**
 * Singleton, der Methoden enthalten kann, die nicht beobachtet werden sollen.
 */
public class NoWatch
{
    private static final NoWatch singleton = new NoWatch();

    private Set<String> nowatch = new HashSet<String>();

    /**
     * Prueft, ob die uebergebene Identiitaet gelistet ist.
     * @param id key string
     * @return true, wenn id gelistet ist
     */
    public static synchronized boolean contains(String id)
    {
        return singleton.nowatch.contains(id);
    }

    /**
     * Fuegt kommagetrennte Ids in die Liste der nicht zu beobachtenden Ids ein.
     * @param nowatch kommagetrennte Ids
     */
    public static synchronized void add(String nowatch)
    {
        // Empty input is ignored, so nothing is added to the set.
        if (Empty.is(nowatch))
        {
            return;
        }
        // Ids are trimmed, so "a, b" stores "b".
        String[] split = SUtl.split(nowatch, ",");
        for (String i : split)
        {
            singleton.nowatch.add(i.trim());
        }
    }
}
