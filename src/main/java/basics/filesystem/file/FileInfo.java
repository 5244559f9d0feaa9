/*
 * Wraps a path as a File that can also print a one-line summary: toString joins the name without
 * folder or extension, the size from FormatterUtl.formatBytesPadLeft, and the last-modified time.
 * Each value is read from the file system when it is asked for, not stored.
 */
package basics.filesystem.file;

import basics.application.Binder;
import basics.testing.Test;
import basics.utl.FormatterUtl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple File-model extension.
 * Utility for frequently used data about a file.
 */
public class FileInfo extends File {
	private static final long serialVersionUID = 1L;

	public FileInfo(String pathname) {
		super(pathname);
	}
	
	public FileInfo(File file) {
		super(file.getAbsolutePath());
	}
	
	public String getNameOnly() {
		return FileUtl.getNameOnly(getAbsolutePath());
	}
	
	public String getFormattedSize() {
		return FormatterUtl.formatBytesPadLeft(super.length(), 3);
	}
	
	public String getFormattedDate() {
		Date d = new Date(super.lastModified());
		// The pattern gives a two-digit year, month and day, then hour and minute, so a change at
		// 14:05 shows "1405" after the colon.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd:HHmm");
		return sdf.format(d);
	}	
	
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append(getNameOnly());
		s.append(", ");
		s.append(getFormattedSize());
		s.append(", ");
		s.append(getFormattedDate());
		return s.toString();
	}

	
    public static void unittest() {
    	
    	File f = new File(Binder.getBasedir(), "work/a.txt");
    	FileInfo fi = new FileInfo(f.getAbsoluteFile());
    	Test.assertEqualsTrue(fi.getNameOnly(), "a","a is not "+fi.getNameOnly()+" ? " + f.getAbsolutePath());
		
    }
	
}
