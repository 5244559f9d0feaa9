/*
 * Saves and reloads a case-sensitive term set and a two-column lookup table through files in a
 * temporary folder. It checks duplicates, line order, a missing input file that loads as empty,
 * and a write into a folder that does not exist, which throws Problem.
 */
package basics.dictionaries;

import static org.junit.jupiter.api.Assertions.*;

import basics.unexpected.Problem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DictionariesTest {

    @Test
    void l20Dictionaries(@TempDir Path dir) throws Exception {
        Termset t = new Termset();
        // The repeated "apfel" is kept once, while "Apfel" stays a separate term.
        for (String s : new String[]{"birne", "apfel", "Apfel", "apfel"}) t.add(s);
        assertTrue(t.contains("Apfel"));
        assertFalse(t.contains("APFEL"));
        String terms = dir.resolve("terms.txt").toString();
        t.saveToFile(terms);
        // The saved file has one term per line, sorted with upper case before lower case.
        assertEquals(List.of("Apfel", "apfel", "birne"), Files.readAllLines(Path.of(terms)));
        Termset loaded = Termset.loadFromFile(terms);
        assertEquals(3, loaded.size());
        assertEquals("Apfel", loaded.sortedIterator().next());
        assertEquals(0, Termset.loadFromFile(dir.resolve("none.txt").toString()).size());
        assertThrows(Problem.class, () -> t.saveToFile(dir.resolve("no/dir.txt").toString()));

        // later lines win on equal keys; a line without a separator is skipped
        Path lex = Files.writeString(dir.resolve("lex.txt"), "haus house\nohne\nbaum tree\nhaus h\u00e4user\n");
        Transducer d = new Transducer(lex.toFile());
        // Two entries remain: "ohne" has no separator and is skipped, and the second "haus" line
        // replaces the first.
        assertEquals(2, d.size());
        assertEquals("h\u00e4user", d.transduceOrReturn("haus"));
        assertEquals("auto", d.transduceOrReturn("auto"));
        assertNull(d.transduceOrNull("auto"));
        File saved = dir.resolve("saved.txt").toFile();
        d.saveToFile(saved);
        // Compared as a set because the tests do not fix the order of the saved lines.
        assertEquals(Set.of("haus h\u00e4user", "baum tree"),
                     new HashSet<>(Files.readAllLines(saved.toPath(), StandardCharsets.UTF_8)));
        // Reading the saved file back gives the same mapping, so the written format is one the
        // constructor can parse.
        assertEquals("tree", new Transducer(saved).transduceOrNull("baum"));
        assertEquals(0, new Transducer(dir.resolve("none.txt").toFile()).size());
        assertThrows(Problem.class, () -> d.saveToFile(dir.resolve("no/dir.txt").toFile()));
    }
}
