package basics.filesystem.file;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;

/**
 * Klasse zum Schreiben von strings in ein File
 */

public class LineWriter {

	/**
	 *  zu schreibende Datei
	 */
	File file;
	
	PrintWriter filewriter = null;
	
	private String charset = "utf-8";//entspricht der gleichen Konstante in LineReader 

	/**
	 * Konstruktor
	 * 
	 * @param file Pfad der Datei
	 */
	public LineWriter(String file) {
		this.file = new File(file);
	}


	/**
	 * Konstruktor
	 * 
	 * @param file Dateiobjekt der Datei
	 */
	public LineWriter(File file) {		
		this.file = file;
	}

	/**
	 * eine Datei zum Schreiben öffnen
	 * 
	 * @param append wenn true, wird die Datei bei bedarf erzeugt, und der Inhalt kann mittels print verändert werden. Wenn false, wird die Datei leer angelegt, und mittels print 1 mal neu beschrieben. 
	 *  
	 * @return true, wenn erfolgreich, sonst false
	 */
	 public boolean open(boolean append) {
		try {
			if (append) {
				// Append mode writes in the same charset as the other branch.
				filewriter = new PrintWriter(new FileWriter(file,Charset.forName(charset),append));//jetzt wird die Datei angelegt, wenn noch nicht da
			} else {
				try {
					if (file.exists()) {
						// The delete result is ignored; the PrintWriter below truncates an
						// existing file anyway.
						file.delete();//lösche die Datei (wenn vorhanden)
					}
				} catch(Exception e) {}
				// Content is written only through write and reaches the file on flush or close.
				filewriter = new PrintWriter(file, charset);//lege neu an, wird beim Methode print() geschrieben
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// filewriter may still be null here if construction failed, which the inner catch
				// swallows.
				filewriter.close();
			} catch(Exception egal) {}
			return false;
		}
	}

	 /**
	  * die Datei schließen
	  */
	public void close() {
		try {
			// Without flush and close, buffered lines can be lost.
			filewriter.flush();
			filewriter.close();
		} catch (Exception e) {
			try {
				filewriter.close();
			} catch (Exception egal) {}		 
		};
	}
	 
	 /**
	  * schreibt die Zeile "buffer"
	  * 
	  * @param buffer zu schreibende Zeile
	  * @return true, wenn erfolgreich treffen, sonst false
	  */
	public boolean write(String buffer) {
		try {
			// PrintWriter never throws on I/O errors, so checkError (which flushes) tells of a failed
			// write; a null filewriter is what reaches the catch.
			filewriter.println(buffer);
			return !filewriter.checkError();
		} catch (Exception e) {
			return false;
		}
	}

	
}
