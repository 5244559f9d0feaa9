package basics.filesystem.scanner;

/**
 * implemented by classes that want to receive the contents of files and archive entries
 */
public interface NextContentEventListener {
	/**
	 * @param protocol "file" or "archive"
	 * @param container archive name, or empty for a normal file
	 * @param name file path or entry name
	 * @param content raw content of the file or entry
	 */
	public void nextContent(String protocol, String container, String name, String content);
}
