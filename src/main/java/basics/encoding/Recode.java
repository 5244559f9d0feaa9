package basics.encoding;

import basics.utl.SysUtl;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * Recodes files. <br><br>
 * Recode converts all files in a folder to the desired character set, using a byte level approach.
 * <br><br><b>
 * This destroys your files!</b>
 */
public class Recode {
	String inputcharset = "utf-16";
	String outputcharset = "utf-8";

	private File[] files = null;

	
	public static void main(String[] args) {
		// Arguments are folder, input charset and output charset, in that order; fewer than three
		// throws ArrayIndexOutOfBoundsException.
		Recode r = new Recode(args[0], args[1], args[2]);
		r.recode();
	}

	/**
	 * Collects the files of a folder, to be recoded from inputcharset to outputcharset.
	 * @param folder
	 * @param inputcharset
	 * @param outputcharset
	 */	
	public Recode(String folder, String inputcharset, String outputcharset) {
		this.inputcharset = inputcharset;
		this.outputcharset = outputcharset;
		// listFiles returns null for a missing folder or a plain file, which leaves no files.
		files = new File(folder).listFiles();
		if (files == null) files = new File[0];
		SysUtl.trace("Folder: " + folder);
		SysUtl.trace(files.length + " files.");
	}
	
	public void recode() {
		for (File f : files) {
			SysUtl.trace("Recoding " + f.getName() + " " + inputcharset + " -> " + outputcharset);
			try {
				String text = readBytes(f);
				if (text == null) {
					// unreadable file: keep it instead of replacing it with "null"
					SysUtl.trace("FAILED: " + f.getAbsolutePath());
					continue;
				}
				// An unknown outputcharset, or one that can only decode, throws here, before the file
				// is deleted; the catch below only traces it.
				Charset cs = Charset.forName(outputcharset);
				if (!cs.canEncode()) throw new UnsupportedOperationException("Cannot encode " + outputcharset);
				f.delete();
				PrintWriter filewriter = new PrintWriter(f, cs);
				filewriter.print(text);
				filewriter.close();
			} catch (Exception e) {
				SysUtl.trace("FAILED: " + f.getAbsolutePath());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Read a binary file into a string. Be aware that the string may need to be re-encoded properly.
	 * @param file
	 * @return
	 */
	String readBytes(File file) { 
		String result = null;
		try {
			if (file.exists()) {
				try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
					// Length is cast to int, so files over 2 GB overflow the array size.
					byte[] b = new byte[(int) raf.length()];
					raf.readFully(b);
					result = new String(b, inputcharset);
				}
			}
		} catch (Exception e) {
			SysUtl.trace("Reading " + file.getName() + " failed. Charset: " + inputcharset + ". Error: " + e.getMessage());
		}
		return result;
	}
	
}
