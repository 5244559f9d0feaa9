/*
 * Checks the two scanners against files written into a temporary folder. The archive scanner must
 * report plain files and zip entries that match a pattern list, once each, even with a listener
 * registered twice. The folder scanner must report matching files, entered folders, and a down and
 * up event around each subfolder, recursively or not.
 */
package basics.filesystem.scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSystemFolderAndArchiveScannerTest {

	@TempDir
	Path dir;

	/**
	 * Creates the parent folders first, so names like "sub/b.TXT" can be written directly.
	 */
	private File write(String name, String text) throws Exception {
		File f = dir.resolve(name).toFile();
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	void l26FilesAndZipEntries() throws Exception {
		File a = write("a.txt", "alpha");
		// The upper-case extension checks that "*.txt" matches regardless of case.
		File b = write("sub/b.TXT", "bäta");
		write("skip.dat", "not scanned");
		File zip = dir.resolve("c.zip").toFile();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
			z.putNextEntry(new ZipEntry("z1.txt"));
			z.write("zed".getBytes(StandardCharsets.UTF_8));
			// A directory entry inside the zip produces no event of its own.
			z.putNextEntry(new ZipEntry("d/"));
			z.putNextEntry(new ZipEntry("d/z2.txt"));
			z.write("two".getBytes(StandardCharsets.UTF_8));
		}
		List<String> got = new ArrayList<String>();
		NextContentEventListener l = (protocol, container, name, content) ->
			got.add(protocol + "|" + container + "|" + name + "|" + content);
		FileSystemFolderAndArchiveScanner s = new FileSystemFolderAndArchiveScanner();
		s.registerNextContentConsumer(l);
		// The second registration of the same listener adds no duplicate events, since got ends
		// with four entries.
		s.registerNextContentConsumer(l);
		s.scan(dir.toString(), "*.txt,*.zip", true);
		// Sorting makes the check independent of the order in which entries are visited.
		Collections.sort(got);
		String zp = zip.getAbsolutePath();
		// File events carry an empty container and the absolute path as the name, while archive
		// events carry the zip path and the entry name.
		assertEquals(List.of(
				"archive|" + zp + "|d/z2.txt|two",
				"archive|" + zp + "|z1.txt|zed",
				"file||" + a.getAbsolutePath() + "|alpha",
				"file||" + b.getAbsolutePath() + "|bäta"), got);
	}

	@Test
	void l26FileSystemScanner() throws Exception {
		write("a.txt", "");
		write("x.dat", "");
		write("s1/b.Txt", "");
		write("s1/s2/c.txt", "");
		write("s3/d.txt", "");
		List<String> events = new ArrayList<String>();
		FileFolderEventAdapter c = new FileFolderEventAdapter() {
			public void nextFile(File f) { events.add(f.getName()); }
			public void nextFolder(File f) { events.add("folder " + f.getName()); }
			public void changeDown(File f) { events.add("down"); }
			public void changeUp(File f) { events.add("up"); }
		};
		FileSystemScanner s = new FileSystemScanner(c);
		s.setPattern(new String[] { "*.txt" });
		s.startScan(dir.toString(), true);
		Collections.sort(events);
		// Each of s1, s2 and s3 is entered once, giving three down and three up events; x.dat
		// fails the pattern.
		assertEquals(List.of("a.txt", "b.Txt", "c.txt", "d.txt", "down", "down", "down",
				"folder s1", "folder s2", "folder s3", "up", "up", "up"), events);

		events.clear();
		// a start path ending in the separator: relative paths still begin below it
		s.startScan(dir.toString() + File.separator, false);
		Collections.sort(events);
		assertEquals(List.of("a.txt", "folder s1", "folder s3"), events);
		// The relative path keeps the subfolder but drops the start folder and the trailing
		// separator.
		assertEquals("s1" + File.separator + "b.Txt", s.toRelativeFilePath(dir.resolve("s1/b.Txt").toFile()));
	}
}
