/*
 * Writes, appends and reads UTF-8 text files through the line writer, line reader and printer
 * classes. It then checks the FileUtl helpers for copying, size limits, case-insensitive wildcard
 * counting and deletion, name stripping, and FileInfo's date format, all inside one temporary
 * folder.
 */
package basics.filesystem.file;

import static org.junit.jupiter.api.Assertions.*;

import basics.unexpected.Problem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest {

    @Test
    void l25Files(@TempDir Path dir) throws Exception {
        File f = dir.resolve("lines.txt").toFile();
        LineWriter w = new LineWriter(f);
        // open(false) starts the file afresh, while the second writer's open(true) appends to it.
        assertTrue(w.open(false));
        w.write("eins");
        w.write("zwei \u00e4");
        w.close();
        w = new LineWriter(f.getPath());
        assertTrue(w.open(true));
        w.write("drei \u00f6");
        w.close();
        assertEquals(List.of("eins", "zwei \u00e4", "drei \u00f6"), Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));

        // hasLine reads the line nextLine hands out; nextLine alone reads on
        LineReader r = new LineReader(f);
        assertTrue(r.open());
        assertTrue(r.hasLine());
        assertEquals("eins", r.nextLine());
        assertEquals("zwei \u00e4", r.nextLine());
        assertTrue(r.hasLine());
        // Returns "" instead of null once the file is exhausted, as the next call shows.
        assertEquals("drei \u00f6", r.nextLineTrimNotNull());
        assertFalse(r.hasLine());
        assertEquals("", r.nextLineTrimNotNull());
        r.close();
        LineReader none = new LineReader(dir.resolve("none.txt").toString());
        assertFalse(none.open());
        // close after a failed open must not throw.
        none.close(); // nothing to close

        String nl = System.lineSeparator();
        FilePrinter p = new FilePrinter(f); // overwrites
        p.write("x");
        p.write("y");
        // Each write of FilePrinter ends with the platform line separator.
        assertEquals("x" + nl + "y" + nl, FileUtl.readBytes(f));
        FilePrinter.overwrite(f.getPath(), "z");
        FilePrinter.append(f.getPath(), "\u20ac");
        assertEquals("z" + nl + "\u20ac" + nl, FileUtl.readBytes(f.getPath(), "utf-8"));
        FileUtl.copy(f, dir.resolve("copy.txt").toFile());
        FileUtl.writeUTF8(f.getPath(), "h\u00e4llo");
        assertEquals("h\u00e4llo", FileUtl.readUTF8(f));
        assertTrue(FileUtl.writeBytes(f.getPath(), "\u20ac"));
        assertEquals("\u20ac", FileUtl.readBytes(f));
        // 70000 single-byte characters exceed the 65535 bytes that writeUTF accepts, and the
        // failure is reported as false rather than thrown.
        assertFalse(FileUtl.writeUTF8(f.getPath(), "x".repeat(70000))); // over writeUTF's limit

        // patterns ignore case, '?' is one character, folders and their files are left alone
        for (String name : new String[]{"a.txt", "ab.txt", "AC.TXT", "b.txt", "c.zip", "sub/ad.txt"}) {
            Files.createDirectories(dir.resolve(name).getParent());
            Files.writeString(dir.resolve(name), name);
        }
        // Six names match, ignoring case: a.txt, ab.txt, AC.TXT, b.txt, copy.txt and lines.txt;
        // sub/ad.txt is not counted.
        assertEquals(6, FileUtl.countFiles(dir.toString(), "*.TXT")); // not in sub
        // "A?.txt" removes ab.txt and AC.TXT but keeps a.txt, since ? must match exactly one
        // character.
        assertTrue(FileUtl.delete(dir.toString(), "A?.txt"));
        String[] left = dir.toFile().list();
        Arrays.sort(left);
        assertEquals(List.of("a.txt", "b.txt", "c.zip", "copy.txt", "lines.txt", "sub"), List.of(left));
        // A folder that still holds a file is not deleted, and false is returned.
        assertFalse(FileUtl.delete(dir.resolve("sub").toFile())); // not empty
        assertThrows(Problem.class, () -> FileUtl.getInputStream(dir.resolve("none.txt").toString()));

        assertEquals("f", FileUtl.getNameOnly("x.d/f"));
        // Only the last extension is cut, so "a.b.txt" gives "a.b".
        assertEquals("a.b", FileUtl.getNameOnly("/p/a.b.txt"));

        File a = dir.resolve("a.txt").toFile();
        a.setLastModified(LocalDateTime.of(2024, 3, 3, 14, 5).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        FileInfo info = new FileInfo(a);
        assertEquals("a", info.getNameOnly());
        // The date prints as yyMMdd:HHmm in the local zone, so 2024-03-03 14:05 becomes
        // 240303:1405.
        assertEquals("240303:1405", info.getFormattedDate());
    }
}
