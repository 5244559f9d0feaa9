package basics.dictionaries;

import basics.filesystem.file.LineReader;
import basics.filesystem.file.LineWriter;
import basics.testing.Test;
import basics.unexpected.Problem;
import basics.utl.SysUtl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A string hashset that can also iterate its terms in alphabetical order.
 */
public class Termset 
{
	/**
	 * Backed by a HashSet, so iterator() order is unspecified; use sortedIterator() for a stable
	 * order.
	 */
	Set<String> terms = new HashSet<String>();
	
	public void add(String term) {
		terms.add(term);
	}
	
	public void remove(String term) {
		terms.remove(term);
	}
	
	/**
	 * Case-sensitive: "A" and "a" are different terms.
	 */
	public boolean contains(String term) {
		if (terms.contains(term)) return true;
		return false;		
	}
	
	public Iterator<String> iterator() { return terms.iterator(); }
	
	/** @returns a sorted iterator (with lexicographical order) */
	public Iterator<String> sortedIterator() {
		List<String> list = new ArrayList<>();
		list.addAll(terms);
		Collections.sort(list);
		return Collections.unmodifiableList(list).iterator();
	}
	
	public int size() {
		return terms.size();
	}
	
	public String toString() { 
		return size()+" terms in dictionary."; 
	}
	
	// - F R O M  F I L E - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	/** Loads the terms from a file. If the file was not found then exists an empty Dictionary */
	public static Termset loadFromFile(String file) {
		Termset termset = new Termset();
		var reader = new LineReader(file);
		if (reader.open()) {
			while (reader.hasLine()) termset.add( reader.nextLineTrimNotNull() );
			reader.close();
			SysUtl.trace(termset.size() + " entries from " +file);
		}
		else SysUtl.trace("File not found: "+file);
		return termset;
	}

	/** Save the dictionary to a text file, where all terms are stored one per line. 
	 * @throws Problem if file cannot be created, opened or written */
	public void saveToFile(String file) throws Problem {
		LineWriter w = new LineWriter(file);
		if (w.open(false) == false) throw new Problem("Can't open stop file for writing: " + file);
		Iterator<String> iterator = sortedIterator();
		while (iterator.hasNext()) if (!w.write(iterator.next())) throw new Problem("Can't write to " + file);
		w.close();
	}
	
	// - T E S T I N G - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	public static void unittest() {
		Termset t = new Termset();
		t.add("a"); t.add("c"); t.add("b");
		Test.assertTrue(t.size()==3, "size not 3");
		Iterator<String> i = t.sortedIterator(); 
		Test.assertTrue(i.hasNext(), "next/1 failed"); Test.assertEqualsTrue(i.next(), "a", "1 not a");
		Test.assertTrue(i.hasNext(), "next/2 failed"); Test.assertEqualsTrue(i.next(), "b", "2 not b");
		Test.assertTrue(i.hasNext(), "next/3 failed"); Test.assertEqualsTrue(i.next(), "c", "3 not c");
		// Removing an absent term such as "" has no effect.
		t.remove("b"); t.remove("");
		Test.assertTrue(t.size()==2, "size not 2");
	}
}
