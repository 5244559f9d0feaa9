package basics.collections.index;

import static org.junit.jupiter.api.Assertions.*;

import basics.filesystem.serializer.SerializerFileFlat;
import basics.unexpected.Failure;
import basics.utl.SUtl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IndexTest {

  /**
   * One "key quality" string per match, in result order.
   */
  private static List<String> hits(List<? extends Match<? extends Indexable>> matches) {
    List<String> l = new ArrayList<>();
    for (Match<? extends Indexable> m : matches) l.add(m.content._key + " " + m.quality);
    return l;
  }

  @Test
  void p10IndexListAndMultiLangIndexPrintMatches() {
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try {
      IndexList.main(new String[0]);
      MultiLangIndex.main(new String[0]);
    } finally {
      System.setOut(old);
    }
    String out = buf.toString();
    assertTrue(out.contains("house: 8 house {[8/house] en,gr }"), out);
    // "maus" is one substitution from "haus" over four letters: 1 - 1/4 = 0.75.
    assertTrue(out.contains("1 FUZZY get(maus -> 0.6): {[6/haus] de,gr } 0.75"), out);
    assertTrue(out.contains("fk2 a: {[4/halem] ar a} {[5/harlem] ar a} {[3/salem] ar a}"), out);
    // "mat" is one substitution from the script type "lat" of the first three entries: 1-1/3
    assertTrue(out.contains("FUZZY get(mat -> 0.6): {[2/drei] de lat} 0.66667"), out);
  }

  @Test
  void l24IndexesSavedAndLoaded(@TempDir File tmp) throws Exception {
    // HashedCharacterTree: exact positions, a prefix is not found, remove and re-add
    HashedCharacterTree ht = new HashedCharacterTree();
    // enshure returns the position stored for the key, here 2; after a remove it takes the new
    // one, 11.
    ht.enshure("hallo", 2);
    ht.enshure("xyz", 1);
    assertEquals(2, ht.retrieve("hallo"));
    // A prefix of a stored key is not a key.
    assertEquals(-1, ht.retrieve("hall"));
    ht.remove("xyz");
    assertEquals(-1, ht.retrieve("xyz"));
    assertEquals(11, ht.enshure("xyz", 11));
    assertEquals(11, ht.retrieve("xyz"));

    // XHashedCharacterTree: sets of positions; exact fuzzy search at likeness 1.0 descends
    XHashedCharacterTree xt = new XHashedCharacterTree();
    xt.enshure("hallo", 0);
    xt.enshure("hallo", 1);
    // Only position 1 is removed; position 0 stays under "hallo".
    xt.remove("hallo", 1);
    assertEquals(Set.of(0), xt.retrieve("hallo"));
    // An unknown key yields null, not an empty set.
    assertNull(xt.retrieve("hall"));
    Collector c = new Collector();
    xt.retrieveFuzzy(c, xt.getRoot(), "hallo", 1.0);
    assertEquals(Set.of(0), c.getResults().keySet());

    // IndexList exact and fuzzy; likeness 1.0 and 0.9 still find the exact key; a removed key
    // matches no more
    IndexList<MultiLang> il = new IndexList<>();
    for (String w : SUtl.split("hallo,halli,haus,raus,house")) il.add(new MultiLang(w, SUtl.split("de")));
    // Positions follow insertion order, so "haus" is at 2.
    assertEquals(2, il.indexOf("haus"));
    assertEquals(List.of("hallo 1.0"), hits(il.retrieveFuzzy("hallo", 1.0)));
    assertEquals(List.of("hallo 1.0"), hits(il.retrieveFuzzy("hallo", 0.9)));
    // "haus" and "raus" are each one substitution from "maus" and share 0.75.
    assertEquals(List.of("haus 0.75", "raus 0.75"), hits(il.retrieveFuzzy("maus", 0.6)));
    il.remove("raus");
    assertFalse(il.contains("raus"));
    assertEquals(List.of(), hits(il.retrieveFuzzy("raus", 1.0)));
    // after a remove, each later key still gets its own element
    IndexList<MultiLang> nine = new IndexList<>();
    // Nine entries with null languages.
    for (String w : SUtl.split("apple,pear,kiwi,kiosk,mango,tango,lime,plum,stoune")) nine.add(new MultiLang(w, null));
    nine.remove("kiwi");
    for (String w : SUtl.split("apple,pear,kiosk,mango,tango,lime,plum,stoune")) assertEquals(w, nine.get(w)._key);

    // MultiIndexList: an unknown secondary key is not contained (no NullPointerException)
    MultiIndexList<Indexable> mi = new MultiIndexList<>(1);
    // "v" is stored under secondary key index 0.
    mi.addKey(new Indexable("k"), 0, "v");
    assertTrue(mi.contains(0, "v"));
    assertFalse(mi.contains(0, "w"));
    assertEquals("[[0/k]]", mi.get(0, "v").toString());

    // MultiLangIndex: languages under key 0, script type under key 1, fuzzy over both
    MultiLangIndex mli = new MultiLangIndex(2);
    mli.add(new MultiLang("hallo", SUtl.split("de,en"), "lat"));
    mli.add(new MultiLang("salem", SUtl.split("ar"), "a"));
    assertEquals("hallo", mli.get(0, "en").get(0)._key);
    assertEquals("salem", mli.get(1, "a").get(0)._key);
    // an entry with no script type is added with its key and languages
    mli.add(new MultiLang("two", SUtl.split("en")));
    assertEquals("two", mli.get("two")._key);
    assertEquals(2, mli.get(0, "en").size());
    // Only "hallo" has script type "lat"; "salem" with "a" and "two" with none stay below 0.6.
    assertEquals(List.of("hallo 0.66667"), hits(mli.retrieveFuzzy("mat", 0.6, false, new int[]{0, 1})));

    // save then load through IndexListProvider and SerializerFileFlat
    File f = new File(tmp, "list.flat");
    IndexListProvider<MultiLang> p = new IndexListProvider<>(new MultiLang("t", null));
    p.add(new MultiLang("hallo", SUtl.split("de,en")));
    p.add(new MultiLang("two", SUtl.split("en")));
    // save returns the number of rows written.
    assertEquals(2, p.save(new SerializerFileFlat(f)));
    IndexListProvider<MultiLang> q = new IndexListProvider<>(new MultiLang("t", null));
    assertEquals(2, q.load(new SerializerFileFlat(f)));
    // Loading assigns positions 0 and 1 in file order.
    assertEquals("{[0/hallo] de,en }", q.get("hallo").toString());
    assertEquals("{[1/two] en }", q.get("two").toString());

    // a null key survives a write and a read
    SerializerFileFlat sz = new SerializerFileFlat(new File(tmp, "null.flat"));
    assertTrue(new Indexable(null).save(sz));
    // The key starts as "x", so the null after load shows it was overwritten.
    Indexable n = new Indexable("x");
    assertTrue(n.load(sz));
    assertNull(n._key);

    // a missing row fails with the read message
    SerializerFileFlat cut = new SerializerFileFlat(new File(tmp, "cut.flat"));
    // Only the row count 1 is written, and no row follows it.
    cut.write(1);
    Failure e = assertThrows(Failure.class, () -> new IndexListProvider<>(new Indexable(null)).load(cut));
    assertTrue(e.getMessage().startsWith("Failure reading row 0 of 1"), e.getMessage());
  }
}
