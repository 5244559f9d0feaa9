/*
 * Builds a two-level Swing tree under a caller-supplied root: one node per file extension found
 * directly in the folder, and under it one FileInfo node per matching file. The three read methods
 * differ only in the sort applied to each type's files. For every type,
 * FolderModelUsingFileTypeFilter needs selectType first, then the sort, then initForwardIterator
 * before the hasNext/next loop.
 */
package basics.filesystem.model;

import basics.application.Binder;
import basics.filesystem.file.FileInfo;
import basics.testing.Test;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Baut aus den Dateien (bzw. deren Attributen) in einem Verzeichnisbaum eine Modell (TreeNode Hierarchie) auf
 * 
 * Dabei wird 1 Dateityp (TypeNode) übergeordnet (Ebene 1), darunter die einzelnen Dateien (Ebene 2)
 * 
 */
public class FileModelUtl {
	
	//mit Sortierung nach Alphabet
	public static void readFolder(DefaultMutableTreeNode rootNode, File fileRoot) {	
		FolderModelUsingFileTypeFilter folderModel = new FolderModelUsingFileTypeFilter(fileRoot);
		// getTypes sorts the extensions alphabetically, so type nodes always appear in that order
		// whatever the file sort.
		for (String type : folderModel.getTypes()) {	
			// selectType re-lists the folder for this extension only and resets the iteration
			// position.
			folderModel.selectType(type);			
			folderModel.sortByName();
			//Dateityp-Ebene
			DefaultMutableTreeNode parent = new DefaultMutableTreeNode(type);
			rootNode.add(parent);
			//Dateiebene
			folderModel.initForwardIterator();
			// initForwardIterator set the position to -1 and hasNext increments before testing, so
			// the first next returns index 0.
			while (folderModel.hasNext()) {
				File file = folderModel.next();
				FileInfo userObject = new FileInfo(file);
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(userObject);
				parent.add(child);
			}		
		}
	}	
	
	public static void readFolderSortedBySize(DefaultMutableTreeNode rootNode, File fileRoot) {	
		FolderModelUsingFileTypeFilter folderModel = new FolderModelUsingFileTypeFilter(fileRoot);
		for (String type : folderModel.getTypes()) {	
			folderModel.selectType(type);			
			// Largest files come first, since the comparator compares the second length to the
			// first.
			folderModel.sortBySize();
			//Dateityp-Ebene
			DefaultMutableTreeNode parent = new DefaultMutableTreeNode(type);
			rootNode.add(parent);
			//Dateiebene
			folderModel.initForwardIterator();
			while (folderModel.hasNext()) {
				File file = folderModel.next();
				FileInfo userObject = new FileInfo(file);
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(userObject);
				parent.add(child);
			}		
		}
	}	
	
	public static void readFolderSortedByDate(DefaultMutableTreeNode rootNode, File fileRoot) {	
		FolderModelUsingFileTypeFilter folderModel = new FolderModelUsingFileTypeFilter(fileRoot);
		for (String type : folderModel.getTypes()) {	
			folderModel.selectType(type);			
			// Newest files come first by lastModified.
			folderModel.sortByDate();
			//Dateityp-Ebene
			DefaultMutableTreeNode parent = new DefaultMutableTreeNode(type);
			rootNode.add(parent);
			//Dateiebene
			folderModel.initForwardIterator();
			while (folderModel.hasNext()) {
				File file = folderModel.next();
				FileInfo userObject = new FileInfo(file);
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(userObject);
				parent.add(child);
			}		
		}
	}
	
	

	
	
	public static void unittest() {
		File p = new File(Binder.getBasedir(),"work");	
		DefaultMutableTreeNode r = new DefaultMutableTreeNode();
		readFolderSortedBySize(r, p);
		Test.assertTrue(r.getChildCount()==2,"2 expected, not "+r.getChildCount());
		// The first child is the alphabetically first type node, which must hold six files.
		DefaultMutableTreeNode c = (DefaultMutableTreeNode) r.children().nextElement();
		Test.assertTrue(c.getChildCount()==6,"6 expected, not "+c.getChildCount());
	}
}
