package basics.profiler;

/**
 * Informiert ueber kritische Speicherzustaende.
 */
public interface InspectAlertListener
{
    /**
     * Wird aufgerufen, wenn der Speicher eine kritische Grenze zu reichen droht.
     * @param message beschreibt die Ursache
     */
    void memoryAlert(String message);
}
