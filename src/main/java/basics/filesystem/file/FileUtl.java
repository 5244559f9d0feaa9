package basics.filesystem.file;

import basics.application.Binder;
import basics.filesystem.scanner.FileEventListener;
import basics.filesystem.scanner.FileSystemScanner;
import basics.testing.Test;
import basics.unexpected.Problem;
import basics.utl.Empty;
import basics.utl.SUtl;
import basics.utl.StreamUtl;
import basics.utl.SysUtl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility methods to work with files.
 */
public class FileUtl {
	
	/** 10240000 bytes, despite the name. */
	public static final int ONE_MEGABYTE = 10 * 1024000; 

	/**
	 * Converts a path into a file URL.
	 * @param uri
	 * @return the URL or null
	 */
	public static String toStandardUrl(String uri) {
		try {
			// File.toURL does not escape spaces or other illegal URL characters.
			return new File(uri).toURL().toExternalForm();
		} catch (MalformedURLException e) {
			return null;
		}
	}
	
	/**
	 * Returns file part.
	 * @param url
	 * @return
	 */
	public static String toFilePath(String url) {
		try {
			return new URL(url).getFile();
		} catch (MalformedURLException e) {
			return null;
		} 
	}
	
	/**
	 * Copy a file.
	 * @param source
	 * @param destination
	 * @return number of bytes
	 * @throws IOException
	 */
	public static int copy(File source, File destination) throws IOException
	{
		try (FileInputStream in = new FileInputStream(source)) {
			return StreamUtl.copy(in, new FileOutputStream(destination), true);
		}
	}


	/**
	 * Dangerous! Handle with care. Rarely use! Ensure size is less than free memory.
	 * Some sort of "fast" binary reader.
	 * Thrown exceptions are hidden. Stream will be closed.
	 * @param file 
	 * @return data of file or null
	 */
	public final static synchronized byte[] readBytesFromBigFile(String file) {
		InputStream instream = null;
		byte[] target = new byte[0];
		try {
			instream = new BufferedInputStream(new FileInputStream(file));
			// Reads in chunks of 51200000 bytes, and each chunk copies the whole buffer collected
			// so far, so total copying grows with the square of the number of chunks.
			int truncsize = 5 * ONE_MEGABYTE;
			byte[] trunc = new byte[truncsize];
			byte[] tmp = null;
			int bytesread = 0;
			while ((bytesread = instream.read(trunc, 0, truncsize)) != -1) {
				tmp = new byte[target.length + bytesread];
				System.arraycopy(target, 0, tmp, 0, target.length);
				System.arraycopy(trunc, 0, tmp, target.length, bytesread);
				target = tmp;
				tmp = null;
			}
		} catch (Exception e) {
			// On any error, null is returned, even after partial data was read; an empty file
			// gives an empty array, not null.
			target = null;
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (Exception e1) {
				}
			}
		}
		return target;
	}

	
	/**
	 * Read a binary file into a string. Be aware that the string may need to be re-encoded properly.
	 * @param fileName
	 * @return
	 */
	public static String readBytes(String fileName) { 
		return readBytes(new File(fileName));
	}
	
	/**
	 * Read a binary file into a string. Be aware that the string may need to be re-encoded properly.
	 * @param file
	 * @return
	 */
	public static String readBytes(File file) { 
		return readBytes(file, "utf-8");
	}
	
	/**
	 * Read a binary file into a string. Be aware that the string may need to be re-encoded properly.
	 * @param fileName
	 * @param charset
	 * @return
	 */
	public static String readBytes(String fileName, String charset) { 
		return readBytes(new File(fileName), charset);
	}
	
	/**
	 * Read a binary file into a string. Be aware that the string may need to be re-encoded properly.
	 * @param file
	 * @param charset
	 * @return
	 */
	public static String readBytes(File file, String charset) { 
		String result = null;
		try {
			if (file.exists()) {
				try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
					// A cast to int limits this to files under 2 GB; larger sizes overflow.
					byte[] b = new byte[(int) raf.length()];
					raf.readFully(b);
					// An empty or null charset falls back to the platform default charset.
					if (Empty.is(charset)) {
						result = new String(b);
					} else {
						result =  new String(b, charset);
					}
				}
			}
		} catch (Exception e) {
			SysUtl.trace("Reading " + file.getName() + " failed. Charset: " + charset + ". Error: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Read a binary file into a string. Text will be in UTF-8. Be aware that the string may need to be re-encoded properly.
	 * @param file
	 * @return
	 */
	public static String readUTF8(File file) { 
		String result = null;
		try {
			if (file.exists()) {
				try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
					// readUTF expects a two-byte length prefix in modified UTF-8, as written by
					// writeUTF, so plain UTF-8 text files are misread or fail.
					result = raf.readUTF();
				}
			}
		} catch (Exception e) {
			SysUtl.trace("Reading " + file.getName() + " failed. Charset: UTF8. Error: " + e.getMessage());
		}
		return result;
	}	
	
	/**
	 * Concats two parts of a filename into one.
	 * Same as File(firstpart,secondpart)
	 * @param first
	 * @param second
	 * @return
	 */
	public static String concat(String first, String second) {
		if (first == null && second == null) return ""; 
		if (first == null) return second;
		if (second == null) return first;
		return new File(first, second).getAbsolutePath();
	}	
	
	/**
	 * Adds an extension to a filename into one.
	 * Same as name + "." + extension;
	 * @param name
	 * @param extension
	 * @return
	 */	
	public static String addext(String name, String extension) {
		if (name == null && extension == null) return ""; 
		// A null name returns "" even when an extension is given.
		if (name == null) return "";
		if (extension == null) return name;
		// Exactly one dot joins the parts; for example, "a." plus ".txt" gives "a.txt", and "a"
		// plus "txt" gives "a.txt".
		if (name.endsWith(".") && extension.startsWith(".")) return name + extension.substring(1);
		if (!name.endsWith(".") && !extension.startsWith(".")) return name + "." + extension;
		return name + extension; 
	}	
	
	/**
	 * Does a file exist?
	 * @param file
	 * @return true or false
	 */
	public static boolean exists(String file) {
		return file != null && exists(new File(file));
	}
	
	public static boolean exists(File file) {
		return file.exists();
	}
	
	public static boolean delete(String file) {
		return delete(new File(file));
	}
	
	public static boolean delete(File file) {
		try {
			if (file.exists()) {
				return file.delete();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}	
	
	/**
	 * Change filename.
	 * @param pathOld
	 * @param pathNew
	 * @return false if an exception occurred
	 */
	public static boolean renameFile(String pathOld, String pathNew) {
		try {
			// The result of renameTo is ignored; a failed rename still returns true.
			new File(pathOld).renameTo(new File(pathNew));
			return true; 
		} catch (Exception e) {
			return false;
		}
	}
	

	
	/**
	 * Returns the extension of a filename.
	 * @param filename
	 * @return
	 */
	public static String getExtension(String filename) {
		    if (filename == null) return "";
		    int x = filename.lastIndexOf(".");
		    return  x == -1 ? "" : filename.substring(x + 1);
	}
	
	/**
	 * Remove any url parameters.
	 * @param input
	 * @return
	 */
	public static String removeUrlParams(String input) {
		    if (input == null) return "";
		    int x = input.indexOf("?");
		    return  x == -1 ? input : input.substring(0, x);
	}	
	
	
	/**
	 * Returns the filename without extension and path.
	 * @param input
	 * @return
	 */
	public static String getNameOnly(String input) {
		    if (input == null) return "";
		    // The folder is cut before the extension, so "x.d/f" gives "f".
		    int x = input.lastIndexOf("/");
		    input =  x == -1 ? input : input.substring(x + 1);
		    x = input.lastIndexOf(".");
		    return  x == -1 ? input : input.substring(0, x);
	}		
	
	/**
	 * Returns the filename (= without path).
	 * @param input
	 * @return
	 */
	public static String getName(String input) {
		    if (input == null) return "";
		    int x = input.lastIndexOf("/");
		    return  x == -1 ? input : input.substring(x + 1);
	}		
	

	/**
	 * Returns the folder part of a path, or "." if there is none.
	 * @param input
	 * @return
	 */
	public static String getFolder(String input) {
		    if (input == null) return ".";
		    int x = input.lastIndexOf("/");
		    return  x == -1 ? "." : input.substring(0, x);
	}		

	/**
	 * Change path-separator to slash.
	 * @param input
	 * @return
	 */
	public static String slashify(String input) {
		if (input == null) {
			return "";
		}
		return SUtl.replaceAll(input,"\\","/");
	}


	/**
	 * Size in bytes.
	 * @param file
	 * @return
	 */
	public static long size(String file) {
		try {
			return new File(file).length();
		} catch (Exception e) {
			return 0;
		}
	}	
	
	/**
	 * Create directory path.
	 * @param file
	 * @return
	 */
	public static boolean mkdir(String file) {
		return mkdir(new File(file));
	}
	
	/**
	 * Create directory path.
	 * @param f
	 * @return
	 */
	public static boolean mkdir(File f) {
		try {
			return f.mkdirs();
		} catch (Exception e) {
			return false;
		} 
	}	
	
	/**
	 * Deletes files.
	 * Regular expressions are not supported, 
	 * pattern can use * and ? wildcards.
	 * @param folder
	 * @param pattern
	 * @return false if a file could not be deleted
	 */	
	public static boolean delete(File folder, String pattern) {	
		return delete(folder.getAbsolutePath(), pattern);
	}
	
	/**
	 * Deletes files.
	 * Regular expressions are not supported, 
	 * pattern can use * and ? wildcards.
	 * @param folder
	 * @param pattern
	 * @return false if a file could not be deleted
	 */
	public static boolean delete(String folder, String pattern) {
		if (pattern == null) pattern = "";
		else {
			// Escapes dots first, so the dots added by the next two replacements are not escaped
			// again; "?" becomes ".", exactly one character.
			pattern = SUtl.replaceAll(pattern, ".", "\\.");
			pattern = SUtl.replaceAll(pattern, "?", ".");
			pattern = SUtl.replaceAll(pattern, "*", ".*");
		}
    	File[] fileList = new File(folder).listFiles();
    	if (null == fileList) return true; // nothing to do
    	// A null pattern becomes "", which matches only an empty name, so nothing is deleted.
    	Pattern  p = Pattern.compile(pattern.toLowerCase());
    	boolean ok = true;
    	for( File f : fileList ) {
    		if (f.isDirectory()) continue;
    		// Names and pattern are lowercased, so matching ignores case.
    		String name = f.getName().toLowerCase();
    		Matcher m = p.matcher(name);
    		if (m.matches()) {
    			if (! delete(f) ) ok = false;
    		} 
    	}
    	return ok;
	}


	/**
	 * Opens a stream on the file.
	 * 
	 * @param filepath
	 * @return file contents
	 * @throws Problem if the file is missing or can't be read
	 */
	public static InputStream getInputStream(String filepath) throws Problem {
		try{
			File file = new File(filepath);
			if (! file.exists()) {
				throw new Problem("Not found: " + filepath);
			}
			if (! file.canRead()) {
				throw new Problem("Can't read: " + filepath);
			}
			// The stream is returned open; the caller must close it.
			return new FileInputStream(file);
		} catch(Exception e) {
			// This catch also wraps the Problems thrown above, so the message passed on holds the
			// path with the original Problem as cause.
			throw new Problem(filepath, e);
		}
	}

	
	/**
	 * Write a string to a binary file in UTF-8, as readBytes reads it.
	 * @param file
	 * @param buffer
	 * @return false if the file could not be written
	 */
	public static boolean writeBytes(String file, String buffer) { 
		// The file is deleted first because "rw" mode does not truncate; without the delete,
		// shorter text would leave old trailing bytes.
		delete(file);
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.write(buffer.getBytes("utf-8"));
			return true;
		} catch (Exception e) {
			SysUtl.trace("Writing " + file + " failed. Error: " + e.getMessage());
			return false;
		}
	}
	
	/**
	 * Write a string to a binary file formated in UTF-8.
	 * @param file
	 * @param buffer
	 * @return false if the file could not be written
	 */
	public static boolean writeUTF8(String file, String buffer) { 
		delete(file);
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			// writeUTF adds a two-byte length prefix and throws for encoded text over 65535 bytes.
			raf.writeUTF(buffer);
			return true;
		} catch (Exception e) {
			SysUtl.trace("Writing " + file + " failed. Error: " + e.getMessage());
			return false;
		}
	}	
	
	
    /** 
     * Counts files matching pattern.
     * @param folder
     * @param pattern like "*.*" or "*.txt"
     * @return
     */
    public synchronized static int countFiles(String folder, String pattern) {
		FileCounter fc = new FileCounter();
		FileSystemScanner scanner = new FileSystemScanner(fc) ;
		scanner.setPattern( new String[] { pattern } );
		// The false flag is passed as the scan option; the count is whatever the scanner reports
		// through nextFile.
		scanner.startScan(folder, false); 
		return fc.getCount();	
    }

	
	/**
	 * Counts the files reported by a scan.
	 */
	public static class FileCounter implements FileEventListener {
		int count = 0;
		public int getCount() {
			return count;
		}
		public boolean acceptFile(File file) {
			return true;
		}
		public void nextFile(File file) {
			count++;
		}
	}	

	
    public static void unittest() {
    	
    	File p = new File(Binder.getBasedir(), "work");
    	int x = FileUtl.countFiles(p.getAbsolutePath(), "*.txt");
		Test.assertTrue(x == 6, "6 txt files expected in " + p.getAbsolutePath() + "not "+x);
		
    }

}
