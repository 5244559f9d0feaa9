package basics.collections.index;

import basics.testing.Test;
import basics.utl.SUtl;

public class MultiLangIndex extends MultiIndexList<MultiLang>
{
	/**
	 * Maps the language of language-texts with functional key ZERO:   "de" -> { "Java", "Analyse" .. }
	 * Maps the scripttype of scripttype-texts with functional key ONE: "latin" -> { "Java", "Analyse" .. }
	 */
	public MultiLangIndex(int fk) {
		super(fk); 
	}

	/**
	 * Language keys go under functional key 0 and the script type under key 1, each pointing at
	 * the entry's slot x.
	 */
	public void add(MultiLang ml) {
		int x =	super.enshure(ml); 
		for (String l: ml.languages) {
			super.addKey(x, 0, l);
		}
		// An entry built without a script type has none to index.
		if (!ml.scriptType.isEmpty()) super.addKey(ml, 1, ml.scriptType);
	}
	
	public static void main(String[] args) {
		MultiLangIndex.unittest();
	}
	
	public static void unittest() {
		MultiLangIndex index = new MultiLangIndex(2);
		index.add(new MultiLang("hallo", SUtl.split("de,en"), "lat"));
		Test.printout("pk hallo: %", index.get("hallo"));
		index.add(new MultiLang("two", SUtl.split("en"), "lat"));
		index.add(new MultiLang("drei", SUtl.split("de"), "lat"));
		index.add(new MultiLang("salem", SUtl.split("ar"), "a"));
		index.add(new MultiLang("halem", SUtl.split("ar"), "a"));
		index.add(new MultiLang("harlem", SUtl.split("ar"), "a"));
		Test.printout("fk1 de: %", SUtl.join(index.get(0, "de")," "));
		Test.printout("fk1 en: %", SUtl.join(index.get(0, "en")," "));
		Test.printout("fk2 lat: %", SUtl.join(index.get(1, "lat")," "));
		Test.printout("fk2 a: %", SUtl.join(index.get(1, "a")," "));
		
		String term = "mat";
		double cutoff = 0.6;
		for (Match<MultiLang> mml: index.retrieveFuzzy(term, cutoff, false, new int[]{0,1})) {
			Test.printout("FUZZY get(% -> %): % %", term, cutoff, mml.content, mml.quality);
		}
	}
}
