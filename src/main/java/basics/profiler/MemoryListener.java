package basics.profiler;

/**
 * Ermoeglicht es, auf aktuelle Speicherinformationen zu reagieren.
 */
public interface MemoryListener
{
    /**
     * Informiert ueber den aktuellen Zustand den Speichers 
     * @param s Aktuelle Speicherbelastung
     */
    void memoryEvent(String s);
}
