package basics.profiler;

/**
 * Ermoeglicht es, auf den aktuellen Programmablauf zu reagieren.
 */
public interface AppHistoryListener
{
    /**
     * Receives string data describing the current program execution history.
     * @param message
     */
    void appHistoryEvent(String message);
}
