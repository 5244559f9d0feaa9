package basics.filesystem.scanner;

/**
 * delivers contents to the registered NextContentEventListeners
 */
public interface NextContentEventProducer {
	/**
	 * Adds a listener to receive the contents this producer delivers.
	 */
	public void registerNextContentConsumer(NextContentEventListener l);
	public void stop();
}
