/*
 * Keeps a key, from Indexable, together with a list of language names and a script type. Both
 * public constructors route each language through add, so names that differ only in case are
 * stored once. merge folds another entry's languages in through the same check, and removeLang
 * drops a name ignoring case.
 */
package basics.collections.index;

import basics.filesystem.serializer.SerializerBase;
import basics.utl.SUtl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiLang extends Indexable
{
	List<String> languages = new ArrayList<String>();
	public String scriptType = "";
	private static final String TOSTRING = "{% % %}";
	
	/**
	 * Leaves the key null; create and loadInstance use it, and load then fills the fields.
	 */
	private MultiLang() { super(null); }
	public MultiLang create() { return new MultiLang(); }
	
	public MultiLang(String key, String[] languages, String scriptType) { 
		super(key);
		if (languages!=null) {
			for (String lang: languages) add(lang);
		}
		if (scriptType!=null) this.scriptType = scriptType;
	}

	public MultiLang(String key, String[] languages) { 
		super(key);
		if (languages!=null) {
			for (String lang: languages) add(lang);
		}
	}
	
	public static MultiLang loadInstance(SerializerBase serializer) {
		MultiLang t = new MultiLang();
		// Yields null when either the base record or the language list fails to read.
		return t.load(serializer) ? t : null;
	}	
	
	/**
	 * Reads the base record, then the languages, as save wrote them.
	 */
	public boolean load(SerializerBase serializer) {
		if (super.load(serializer)==false) return false;
		try {
			languages = serializer.readStringList();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	public boolean save(SerializerBase serializer) {
		if (super.save(serializer)==false) return false;
		try { 
			serializer.writeListOfStrings(languages);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	public void merge(Indexable t) {
		// The cast requires t to be a MultiLang, and any other Indexable throws
		// ClassCastException.
		for (String a: ((MultiLang) t).languages) add(a);
	}
	
	public void add(String lang) {
		// Matching ignores case, so adding "DE" to ["de"] leaves the list unchanged.
		for (String a: languages) {
			if (a.equalsIgnoreCase(lang)) return;
		}
		languages.add(lang);
	}
	
	public void removeLang(String lang) {
		// Scans from the end and removes at most one entry, the last one that matches.
		int i=languages.size()-1;
		while (i>=0) {
			if (languages.get(i).equalsIgnoreCase(lang)) {
				languages.remove(i);
				return;
			}
			i--;
		}
	}
	
	public String toString() {
		return SUtl.sprint(TOSTRING, super.toString(), SUtl.join(languages), scriptType);
	}
}
