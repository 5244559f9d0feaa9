/*
 * Writes UTF-8 text lines to the one file named at construction. Unless append is requested, the
 * constructor deletes an existing file once. Each later write opens the file in append mode, so
 * successive writes follow each other. The static helpers do the same for a single call without an
 * instance.
 */
package basics.filesystem.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Helps to fill and handle a file.
 * One file per instance.
 * File  details: new file, appending or overwriting.
 */
public class FilePrinter {
	private String fileName;

	
	public FilePrinter(String file) {
		this(file, false); // do not append - overwrite
	}
	public FilePrinter(File file) {
		this(file, false);
	}	
	
	
	public FilePrinter(File file, boolean append) {
		this(file.getAbsolutePath(), append);
	}	


	/**
	 * The file is only deleted here, never in write. A failed delete is ignored, and the file is
	 * created again by the first write.
	 */
	public FilePrinter(String file, boolean append) {
		fileName = file;
		if (! append) 
		{
			try {
				File f = new File(file);
				if (f.exists()) {
					f.delete();
				}
			} catch (Exception e) {
			}
		}
		
	}	
	
	/** Appends string to file using utf-8
	 *  Exceptions are suppressed */
	public boolean write(String buffer) {
		PrintWriter filewriter = null;
		try {
			OutputStream	outstream	=	new	FileOutputStream(	new	File(fileName),true	);
			Writer w = new OutputStreamWriter(outstream, "UTF-8");
			filewriter	= new PrintWriter(w);			
			// println adds the platform line separator after the buffer. Any exception makes the
			// method return false instead of throwing.
			filewriter.println(buffer);			 
			filewriter.flush();
			filewriter.close();
			return true;
		} catch (Exception e) {
			if (filewriter != null) filewriter.close();
			return false;
		}
	}	
	
	public static boolean append(String fileName, String buffer) {
		PrintWriter filewriter = null;
		try {
			OutputStream	outstream	=	new	FileOutputStream(	new	File(fileName),true	);
			Writer w = new OutputStreamWriter(outstream, "UTF-8");
			filewriter	= new PrintWriter(w);			
			filewriter.println(buffer);			 
			filewriter.flush();
			filewriter.close();
			return true;
		} catch (Exception e) {
			if (filewriter != null) filewriter.close();
			return false;
		}		
	}
	
	
	/**
	 * Deleting first means the append that follows leaves only this buffer and its line separator
	 * in the file.
	 */
	public static boolean overwrite(String fileName, String buffer) {
		try {
			File f = new File(fileName);
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {}	
		return append(fileName, buffer);
	}
	
}
