package basics.filesystem.scanner;

import java.io.File;

/**
 * Interface für FileSystemScanner
 */
public interface FolderEventListener {
	void nextFolder(File folder);//den Parameter, bzw. den Reference hier Logisch betrachtet: ein delegate an ein EventArg!
	/**
	 * Called after the subfolder is fully scanned, paired with changeDown before it.
	 */
	void changeUp(File folder);
	void changeDown(File folder);
}
