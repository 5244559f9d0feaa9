package basics.filesystem.scanner;

import basics.filesystem.file.FileUtl;
import basics.unexpected.Failure;
import basics.utl.SUtl;

import java.io.File;
import java.util.ArrayList;

/**
 * Höhere Abstraktionsstufe für einzelne Files bzw. Zip-Entries
 */
public class FileSystemFolderAndArchiveScanner
	implements
		FileEventListener,
		JarEventListener,
		NextContentEventProducer {
			
	public static final String CTXKEY_PATTERN = "pattern";
	public static final String CTXKEY_FOLDER = "folder";
	public static final String CTXKEY_RECURSIVE = "recursive";

	private ArrayList<NextContentEventListener> listeners = 
		new ArrayList<NextContentEventListener>();	
	
	/**
	 * interface NextContentProducer
	 */
	@Override
	public void registerNextContentConsumer(NextContentEventListener l) {		
		// Keeps each listener once, so no listener receives a content event twice.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	@Override
	public void stop() {
	}
	
	/**
	 * top level anstoß is scan(folder, pattern, recursive)
	 *  
	 * abstracts Archive files (zip/jar) to unzip them while scanning
	 */
	public void scan(String folder, String pattern, boolean recursive) {
		FileSystemScanner scanner = new FileSystemScanner(this);
		// A comma-separated pattern such as "*.java,*.txt" becomes one file mask per entry.
		scanner.setPattern(SUtl.split(pattern, ","));
		scanner.startScan(folder, recursive);
	}
	
	/**
	 * dispatching needs the full identity of the content
	 * 
	 * @param protocol = is init with "file" or "archive"			
	 * @param container = canonical name of container (filepath or archivename)
	 * @param name = canonical name of folderpath or entryname
	 * @param content = rawcontent of the nextly scanned file
	 */
	public void dispatch(String protocol, String container, String name, String content) {
		for (NextContentEventListener l : listeners) {
			l.nextContent(protocol,container,name,content);
		}		
	}
	
	/**
	 * interface FileEventConsumer 
	 */
	@Override
	public boolean acceptFile(File file) {
		return true;
	}
	
	/**
	 * switch to differ between archive (zip or jar) and normal (e.g. java or txt) text files 
	 */
	public void nextFile(File file) {	
		String filename = file.getAbsolutePath();
		String filelower = filename.toLowerCase();
		String ext = FileUtl.getExtension(filelower);
		// The extension is taken from the lowercased path, so JAR and Zip match as well.
		if (ext.equalsIgnoreCase("jar") || ext.equalsIgnoreCase("zip")) {
			try {
				JarScanner js = new JarScanner(this);//jar and zip is the same in java
				js.startScan(filename);//start Jar-Scan: deliver 1 file
			} catch (Throwable e) {
				// Every error from the archive scan is rethrown as Failure with only the message,
				// which stops the whole scan.
				throw new Failure(e.getMessage());
			}
		} else {//normal file
			// Commas around the extension make only a full match count, so "do" does not match
			// "doc".
			if (",doc,pdf,".indexOf(","+ext+",")>-1) {
				// An empty charset is passed for doc and pdf, utf-8 for all other files.
				dispatch("file","",file.getAbsolutePath(),FileUtl.readBytes(file, ""));
			} else {
				dispatch("file","",file.getAbsolutePath(),FileUtl.readBytes(file, "utf-8"));
			}
		}
	}
	
	/**
	 * interface JarEventListener 
	 */
	public void nextEntry(String jarname, String entryname, String rawtext) {
		// Archive content is sent with the archive name as container; plain files send an empty
		// container.
		dispatch("archive",jarname,entryname,rawtext);
	}
}
