package basics.filesystem.model;

import basics.application.Binder;
import basics.filesystem.file.FileUtl;
import basics.testing.Test;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Kapselt eine Iterierbarkeit über ein Directory
 * - zum Sortieren (kann 1 Methode ausgewählt/eingestellt werden)
 * Die Menge der Sortierung ist dabei optional auf einen ausgewählten Dateityp reduziert (Filter!) 
 */
public class FolderModelUsingFileTypeFilter
implements Iterator<File> {
	
	//###############################################
	//FUNKTIONALITÄT: DATENHALTUNG UND TEILFOLGE, NICHT SICHTBAR!
	
	/**
	 * starting folder
	 */
	private File folder = null;

	/**
	 * Holds only the files of the last selectType call; it stays empty until selectType runs.
	 */
	private Vector<File> files = new Vector<File>();//gefiltert, sortiert oder unsortiert je Filtererstellung

	//alle Dateityps (Extension) im Verzeichnis
	private Vector<String> types = new Vector<String>();//gefiltert

	//Enumeration der Filterergebnisse
	int counter = 0, current = 0;
	
	/**
	 * resort maps any unknown value to the name order.
	 */
	int sortmethod = 0;//0=name 1=size 2=date
	
	File currentFile = null;

	/**
	 * Konstruktor
	 * 
	 * @param folder
	 */
	public FolderModelUsingFileTypeFilter(File folder) {
		this.folder = folder;
		readFileTypes();
	}

	/**
	 * Konstruktor
	 * 
	 * @param folder
	 */
	public FolderModelUsingFileTypeFilter(String folder) {
		this.folder = new File(folder);
		readFileTypes();
	}


	/**
	 * Liest die Dateitypen (Extensions) der Dateien im Verzeichnis einmalig in die Liste types
	 */
	private void readFileTypes() {
		types.clear();
		Set<String> typeset = new HashSet<String>();		
		// listFiles returns null for a missing or unreadable folder, which lists no files.
		File[] list = folder.listFiles();
		for (File f : list == null ? new File[0] : list) {			
			if (!f.isHidden() && !f.isDirectory()) {//nur f, keine verzeichnisse, keine hiddens (e.g. .svn)
				String ext = FileUtl.getExtension(f.getAbsolutePath());
				// The set removes duplicates while the vector keeps insertion order; getTypes
				// sorts the vector later.
				if (!typeset.contains(ext)) {
					typeset.add(ext);
					types.add(ext);
				}
			}
		}
	}
	
	/**
	 * sortiere nach Name
	 */
	public void sortByName() {
		// Remembers the current file so syncCurrentFile can point to it again after the sort.
		File f = getCurrent();
		Collections.sort(files,
				new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				return ((File)o1).getName().compareTo(((File)o2).getName());
			}
		});
		syncCurrentFile(f);
		sortmethod = 0;
	}	
	
	/**
	 * sortiere nach groesse
	 */
	public void sortBySize() {
		File f = getCurrent();
		Collections.sort(files,
				new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				Long f1 = ((File)o1).length();
				Long f2 = ((File)o2).length();
				// Arguments are swapped so the order is descending by size.
				return f2.compareTo(f1);
			}
		});
		syncCurrentFile(f);
		sortmethod = 1;
	}
	
	/**
	 * sortiere nach datum (lastchanged)
	 */
	public void sortByDate() {
		File f = getCurrent();
		Collections.sort(files,
				new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				Long f1 = ((File)o1).lastModified();
				Long f2 = ((File)o2).lastModified();
				// Descending, newest first.
				return f2.compareTo(f1);
			}
		});
		syncCurrentFile(f);
		sortmethod = 2;
	}
	
	private void resort() {
		switch(sortmethod) {
		case 1:	sortBySize(); return;
		case 2:	sortByDate(); return;
		default:
		case 0:	sortByName(); return;		
		}
	}
	
	/**
	 * Selektiert den (gefilterten) Content mit der übergebenen Extension
	 * @param extension
	 */
	public void selectType(String extension) {
		files.clear();
		//processes all the files in the folder
		File[] list = folder.listFiles();
		for (File f : list == null ? new File[0] : list) {
			if (!f.isHidden() && !f.isDirectory()) {//nur f, keine verzeichnisse, keine hiddens (e.g. .svn)
				String ext = FileUtl.getExtension(f.getAbsolutePath());
				// "*" selects every file; otherwise the extension is compared without regard to
				// case.
				if (extension.equals("*") || extension.equalsIgnoreCase(ext)) {
					files.add(f);
				}
			}
		}					
		counter = files.size();
		current = 0;
		// Reapplies the last chosen sort, so the new selection keeps the same order.
		resort();
	}
	
	public List<String> getTypes() {
		// Sorts the backing vector in place, so later calls see the sorted order too.
		Collections.sort(types);
		return Collections.unmodifiableList(types);
	}
	
	/** 
	 * bestimmt current File, falls die Index Position aktiv ist  
	 * 
	 * @return file oder null
	 */
	private File getCurrent() {
		// Outside 0..counter-1 the previously cached file is returned, not null.
		if (current >= 0 && current < counter) {
			currentFile = files.get(current);
		} 
		return currentFile;
	}
	
	/**
	 * macht nach einem Reorg die richtige Datei wieder "current"  
	 * 
	 * @param f
	 */
	private void syncCurrentFile(File f) {
		current = 0;
		if (f==null) {
			return;
		}
		for (File file : files) {
			if (!file.equals(f)) {
				current++;
				continue;
			}
			return;
		}
		// Not found, so the index goes back to the first file.
		current = 0;
	}
	
	
	
	//REMEMBER: die aufrufende Logik ist
	//if (hasNext) {
	//    e = next();
	//}

	public boolean hasNext() {
		// Moves the cursor as a side effect; call exactly once before each next. Example: after
		// initForwardIterator current is -1, the first hasNext makes it 0.
		current++;
		return counter>0 && current < counter; 
	}
	
	public boolean hasPrevious() {
		// Also moves the cursor; initBackwardIterator sets current to counter, so the first call
		// lands on the last index.
		current--;
		return counter>0 && current >= 0; 
	}

	public File next() {
		return getCurrent();
	}

	public void initForwardIterator() {
		current = -1;
	}

	public void initBackwardIterator() {
		current = counter;
	}

	public void remove() {
		//leer
	}

	public static void unittest() {
		File p = new File(Binder.getBasedir(),"work");		
		FolderModelUsingFileTypeFilter m = new FolderModelUsingFileTypeFilter(p);
		m.selectType("*");
		int types = m.getTypes().size();
		Test.assertTrue(types==2,"2 expected, not "+types);	
		boolean hasTxt = m.getTypes().get(0).equals("txt") || m.getTypes().get(1).equals("txt");
		boolean hasZip = m.getTypes().get(0).equals("zip") || m.getTypes().get(1).equals("zip");
		Test.assertTrue(hasTxt,"expected txt");	
		Test.assertTrue(hasZip,"expected zip");		
	}

}
