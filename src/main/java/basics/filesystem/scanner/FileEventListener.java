package basics.filesystem.scanner;

import java.io.File;

/**
 * implemented by classes that want to receive file events from file system iterator
 */
public interface FileEventListener {
	/**
	 * Filter step; nextFile is called only for files that return true here.
	 */
	public boolean acceptFile(File file);
	public void nextFile(File file);
}
