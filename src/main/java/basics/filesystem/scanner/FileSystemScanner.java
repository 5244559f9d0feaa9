package basics.filesystem.scanner;

import basics.application.Binder;
import basics.testing.Test;
import basics.utl.SUtl;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scanner-Utility scannt Ressourcen eines File-Systems
 * 
 * gefundene Dateien und Verzeichnisse werden an die registrierten Listener gemeldet.
 */
public class FileSystemScanner {
	
	private File startPath = null;
	
	private boolean recursive = true;
	private FolderEventListener onDir = null;

	private final static String fileSeparator = System.getProperty("file.separator");
	
	private Pattern[] patterns = null;//if not set, then every file is ok
	
	//length of startPath incl. separator, used by toRelativeFilePath
	private int startPathLength = 0;
	
	private void expandFileMask(String[] in) {
		if (in==null) {
			return;
		}
		patterns = new Pattern[in.length];
		for (int i=0; i<in.length; i++) {			
			String p = in[i].toLowerCase();//lowercase
			// Escape the dot first, or the dots added by the next two replacements would be
			// escaped as well.
			p = SUtl.replaceAll(p, ".", "\\.");//Punkt muss geschützt werden
			// "?" becomes ".", exactly one character, like a shell "?".
			p = SUtl.replaceAll(p, "?", ".");//Shellfragezeichen wird Regexpunkt
			p = SUtl.replaceAll(p, "*", ".*");//Shellstern wird Regexstern
			// Lowercase patterns together with lowercased names in patternAccept make matching
			// ignore case; matches() needs the whole name to match.
			patterns[i] = Pattern.compile(p);
		}
	}
	
	public void setPattern(String[] pattern) {
		expandFileMask(pattern);
	}
	
	private boolean patternAccept(File file) {
		// Throws if setPattern was never called, but startScan only calls rscan when patterns is
		// not empty.
		if (patterns.length==0) {
			return true;
		}
		String f = file.getName().toLowerCase();//import filename only, not path!
		for (Pattern p : patterns) {
			Matcher m = p.matcher(f);    		  
			if (m.matches()) {
				return true;
			}
		}		
		return false;
	}
	

	
	/**
	 * all listeners (including adapters)
	 */
	private ArrayList<FileEventListener> fileEventListener = 
		new ArrayList<FileEventListener>();

	/**
	 * An adapter acts as both file and folder listener.
	 */
	public FileSystemScanner(FileFolderEventAdapter adapter) {
		if (adapter != null) {
			onDir = adapter;
			fileEventListener.add(adapter);
		}
	}

	public FileSystemScanner(FolderEventListener del) {
		onDir = del;
	}

	public FileSystemScanner(FileEventListener fel) {
		fileEventListener.add(fel);
	}

	/**
	 * FileFolderEventAdapter is the common used
	 *
	 * @param fel FileEventListener implementation
	 * @param del FolderEventListener implementation
	 */
	public FileSystemScanner(FileEventListener fel, FolderEventListener del) {
		fileEventListener.add(fel);
		onDir = del;
	}

	public void addFileEventListener(FileEventListener listener) {
		fileEventListener.add(listener);
	}

	public void startScan(String start, boolean recursive) {
		this.recursive = recursive;
		startScan(start);
	}

	public void startScan(String start) {
		if (start == null) {
			start = ".";//may be e.g. a FileName instead of directory ????
		}
		File f = new File(start);
		startPath = new File(f.getAbsolutePath());
		// Example: "/a/b" gives length 4 plus one for the separator, so
		// toRelativeFilePath("/a/b/c.txt") is "c.txt".
		if (startPath.getAbsolutePath().endsWith(fileSeparator)) {
			startPathLength = startPath.getAbsolutePath().length();
		} else {
			startPathLength = startPath.getAbsolutePath().length()+fileSeparator.length();
		}
		// Without patterns rscan_all skips the mask check entirely.
		if (patterns==null || patterns.length==0) {
			rscan_all(startPath);
		} else {
			rscan(startPath);
		}
	}

	private void rscan(File currentDir) {

		File[] fileList = currentDir.listFiles();

		// listFiles yields null for an unreadable folder or a non-directory; that branch is
		// skipped silently.
		if (fileList == null) {
			return;
		}
		ArrayList<File> files = new ArrayList<File>();
		ArrayList<File> folders = new ArrayList<File>();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				folders.add(fileList[i]);
			} else {
				files.add(fileList[i]);
			}
		}

		Iterator<File> filesIt = files.iterator();
		Iterator<File> foldersIt = folders.iterator();

		// All files of a folder are reported before any subfolder is entered.
		while (filesIt.hasNext()) {
			File f = filesIt.next();
			//call all listener adapters
			Iterator<FileEventListener> it = fileEventListener.iterator();
			while (it.hasNext()) {
				FileEventListener currentListener = it.next();
				// The file has to pass the mask and each listener's own acceptFile.
				if (patternAccept(f) && currentListener.acceptFile(f)) {
					currentListener.nextFile(f);
				}
			}
		}

		while (foldersIt.hasNext()) {
			File f = foldersIt.next();

			if (onDir != null) {
				onDir.nextFolder(f);
			}
			// nextFolder fires even when not recursive; changeDown and changeUp wrap the descent
			// in pairs.
			if (recursive) {
				if (onDir != null) {
					onDir.changeDown(f);
				}
				rscan(f);
				if (onDir != null) {
					onDir.changeUp(f);
				}
			}
		}
	}
	
	private void rscan_all(File currentDir) {

		File[] fileList = currentDir.listFiles();

		if (fileList == null) {
			return;
		}
		ArrayList<File> files = new ArrayList<File>();
		ArrayList<File> folders = new ArrayList<File>();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				folders.add(fileList[i]);
			} else {
				files.add(fileList[i]);
			}
		}

		Iterator<File> filesIt = files.iterator();
		Iterator<File> foldersIt = folders.iterator();

		while (filesIt.hasNext()) {
			File f = filesIt.next();
			//call all listeners
			Iterator<FileEventListener> it = fileEventListener.iterator();
			while (it.hasNext()) {
				FileEventListener currentListener = it.next();
				if (currentListener.acceptFile(f)) {
					currentListener.nextFile(f);
				}
			}
		}

		while (foldersIt.hasNext()) {
			File f = foldersIt.next();

			if (onDir != null) {
				onDir.nextFolder(f);
			}
			if (recursive) {
				if (onDir != null) {
					onDir.changeDown(f);
				}
				rscan_all(f);
				if (onDir != null) {
					onDir.changeUp(f);
				}
			}
		}
	}

	/**
	 * Liefert relativen Dateinamen innerhalb des Paths, mit dem der Scanner gestartet wurde.
	 *
	 * @param file
	 * @return relativen Dateinamen innerhalb des Paths, mit dem der Scanner gestartet wurde.
	 */
	public String toRelativeFilePath(File file) {
	  // Valid only after startScan and only for files under startPath; otherwise substring may
	  // throw or cut wrong.
	  return file.getAbsolutePath().substring(startPathLength);
	}
	
	/**
	 * Liefert den voll qualifizierten Namen zum übergebenen relativen Filenamen (deshalb
	 * wird name aus dem File.getAbsolutePath nicht genutzt)
	 * 
	 * @param relativeFilePath
	 * @return Klassenname oder null, wenn keine .java-Datei
	 */
	public String toClassName(String relativeFilePath) {
		if (!relativeFilePath.toLowerCase().endsWith(".java"))
			return null;
		String javaFile = SUtl.replaceAll(relativeFilePath, fileSeparator, ".");
		// Cuts off the 5 characters of ".java": "a/B.java" becomes "a.B".
		return javaFile.substring(0, javaFile.length() - 5);
	}

  
  public static void unittest() {
		File p = new File(Binder.getBasedir(),"work");		
		TestConsumer c = new TestConsumer();
		FileSystemScanner s = new FileSystemScanner(c);
		s.setPattern(new String[]{"*.*"});
		s.startScan(p.getAbsolutePath(),true);
		// changeDown and changeUp always come in pairs, so the counter ends at zero.
		Test.assertTrue(c.upAndDowns==0,"up / down movements not 0");
		Test.assertTrue(c.files.size()==12,"12 files expected, not "+c.files.size());
		Test.assertTrue(c.folders.size()==3,"3 foldes expected, not "+c.folders.size());
	}

  private static class TestConsumer extends FileFolderEventAdapter {
  	Vector<File> folders = new Vector<File>();
  	Vector<File> files = new Vector<File>();
  	int upAndDowns = 0;
  	public boolean acceptFile(File file) {
  		return true;
  	}
  	public void nextFile(File file) {
  		files.add(file);
  	}
  	public void changeDown(File file) {
  		upAndDowns--;
  	}
  	public void changeUp(File file) {
  		upAndDowns++;
  	}
  	public void nextFolder(File file) {
  		folders.add(file);
  	}
  }
}
