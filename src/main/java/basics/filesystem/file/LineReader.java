package basics.filesystem.file;

import basics.application.Binder;
import basics.testing.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Klasse LineReader zum zeilenweisen Einlesen einer Zeichenkettenfolge.
 */

public class LineReader {

	String charset = "utf-8";//entspricht der gleichen Konstante in LineWriter 

	private String fileName = "";

	private BufferedReader brin = null;

	private String currentLine = null;

	/**
	 * Konstruktor
	 * 
	 * @param fileName Pfad der Datei
	 */
	public LineReader(String fileName) {
		this.fileName = fileName;
	}


	/**
	 * Konstruktor
	 * 
	 * @param file Dateiobjekt der Datei
	 */
	public LineReader(File file) {
		this.fileName = file.getAbsolutePath();
	}


	/**
	 * prüft ob die Datei eine weitere Zeile enthält
	 * 
	 * @return true, wenn Zeilen vorhanden sind, sonst false
	 */ 
	public boolean hasLine() {
		// Each call consumes a line from the reader, so calling hasLine twice in a row skips one
		// line; nextLine returns the buffered line only until the next hasLine.
		currentLine = read();
		if (currentLine != null) {
			return true;
		} 
		return false;
	}

	/**
	 * liefert die nächste Zeile als String aus
	 * 
	 * @return Zeichenkette
	 */
	public String nextLine() {
		// A line buffered by hasLine is handed out once and then cleared, so the following call
		// reads from the file again.
		if (currentLine != null) {
			String line = new String(currentLine);
			currentLine = null;
			return line;
		} 
		return read();	
	}
	
	/**
	 * liefert die nächste Zeile als trimmed String ohne null-Value
	 * 
	 * @return Zeichenkette
	 */
	public String nextLineTrimNotNull() {
		String s = nextLine();
		return s==null ? "" : s.trim();	
	}

	
	/**
	 * liest 1 Zeile vom aktuellen FileBufferreader
	 * @return Zeile oder null am Dateiende bzw. bei Fehler
	 */
	private String read() {		
		try {
			// readLine gives null at end of file; a reader that was never opened throws, and the
			// catch turns that into null.
			return(brin.readLine());
		} catch(Exception e) {
			return(null);
		}
	}

	/**
	 * Öffnet die Datei
	 * 
	 * @return true, wenn erfolgreich treffen, sonst false
	 */
	public boolean open() {
		// A missing file returns false without creating a reader, so read then yields null on
		// every call.
		if (new File(fileName).exists()) {
			try {
				brin = new BufferedReader(new FileReader(fileName, Charset.forName(charset)));
				return true;
			} catch (IOException e) {
				try {
					if (brin != null) {
						brin.close();
					}
					return false;
				} catch (IOException ex) {
					return false;
				}
			}
		} 
		return false;
	}

	/**
	 * Schliesst die Datei
	 */
	public void close() {	
		try {
			if (brin != null) {
				brin.close();
			}
		} catch (IOException ex) {
		}      
	}

	/**
	 * Selbsttest
	 */
	public static void unittest() {
		File p = new File(Binder.getBasedir(),"work/3lines.txt");
		LineReader l = new LineReader(p);
		Test.assertTrue(l.open(),"Can't open test file 3lines.txt");
		int x=0;
		// Counts lines through hasLine alone, which both tests and consumes each line.
		while (l.hasLine()) {
			x++;
		}
		Test.assertTrue(x==3,"Expected 3 lines in 3lines.txt not "+x);
		l = new LineReader(p);
		Test.assertTrue(l.open(),"Can't open test file 3lines_2comments.txt");
		x=0;
		while (l.hasLine()) {
			x++;
		}
		Test.assertTrue(x==3,"Expected 3 lines in 3lines.txt not "+x);		
	}


}
