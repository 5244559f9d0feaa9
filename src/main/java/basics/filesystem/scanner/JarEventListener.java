/*
 * Callback through which a jar scan reports each archive entry's text.
 */
package basics.filesystem.scanner;

import basics.unexpected.Problem;

/**
 * callback situations for JarScanner
 */
public interface JarEventListener {
	public void nextEntry(String jarname, String entryname, String rawtext) throws Problem;
}
