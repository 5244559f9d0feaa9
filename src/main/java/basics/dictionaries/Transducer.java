package basics.dictionaries;

import basics.filesystem.file.LineReader;
import basics.filesystem.file.LineWriter;
import basics.testing.Test;
import basics.unexpected.Problem;
import basics.utl.SUtl;
import basics.utl.SysUtl;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Transducer
{
	/**
	 * Public and mutable; changing it affects loading and saving of every Transducer.
	 */
	public static String SEPARATOR = " ";
	
	Map<String,String> table = new HashMap<String,String>();
	
	/** Get a transduction table from a file; the format is <code>original_string SEPARATOR transduced_string</code>, one entry per line. */
	public Transducer(File lexFile) {
		try {
			LineReader lr = new LineReader(lexFile);
			if (lr.open() == false) { SysUtl.trace("No such transducer found: "+lexFile); return; }
			while (lr.hasLine()) { 
				// A line with more separators keeps only the first two parts; later lines win on
				// equal keys. A line without the separator is traced and skipped.
				String[] v = SUtl.split(lr.nextLine(), SEPARATOR);
				if (v.length > 1) table.put(v[0], v[1]); else SysUtl.trace("No transduction in line: " + v[0]);
			}
			lr.close();
		} catch (Exception e) { }
		SysUtl.trace(table.size() + " entries from " +lexFile);
	}
	
	/** Add a transduction entry to the table */
	public void put(String t1, String t2) { table.put(t1, t2); }
	
	/** Remove a transduction entry from the table */
	public void remove(String t1) { table.remove(t1); }
	
	public int size() { return table.size(); }
	
	/** Transduces the given lexem into its substitution. Returns the lexem itself if there is no entry found. */
	public String transduceOrReturn(String lexem) {
		var t = table.get(lexem); return t==null ? lexem : t;
	}
	
	/** Transduces the given lexem into its substitution. Returns NULL if there is no entry found. */
	public String transduceOrNull(String lexem) {
		return table.get(lexem);
	}

	/** 
	 * Save the dictionary to a text file, where all entries are stored one per line.
	 * @throws Problem if the file cannot be opened or written */
	public void saveToFile(File file) throws Problem {
		try {
			LineWriter w = new LineWriter(file);
			if (w.open(false) == false) throw new Problem("Can't open stop file for writing: " + file);
			Iterator<String> iter = table.keySet().iterator(); StringBuilder sb = new StringBuilder();
			while (iter.hasNext()) {
				String k = iter.next();
				// The builder is cleared after each line so it can be reused for the next entry.
				sb.append(k); sb.append(SEPARATOR); sb.append(table.get(k)); if (!w.write(sb.toString())) throw new Problem("Can't write to " + file); sb.delete(0, sb.length()); sb.trimToSize();
			}
			w.close();
		} catch (Exception e) { throw new Problem("Can't save to " + file, e); }
	}
	
	public static void unittest() {
		// null file gives an empty table to test put and remove on.
		Transducer t = new Transducer(null);
		t.put("a", "A"); t.put("c", "C"); t.put("b", "B");
		Test.assertTrue(t.size()==3, "size not 3");
		Test.assertEqualsTrue(t.transduceOrReturn("a"), "A", "a --/--> A");
		Test.assertEqualsTrue(t.transduceOrReturn("b"), "B", "b --/--> B");
		Test.assertEqualsTrue(t.transduceOrReturn("c"), "C", "c --/--> C");
		Test.assertEqualsFalse(t.transduceOrReturn("d"), "D", "d ----> D??");
		Test.assertNull(t.transduceOrNull("d"), "d --/--> Null");
		t.remove("a"); t.remove("b");
		Test.assertTrue(t.size()==1, "size not 1");
	}
}
