package basics.encoding;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncodingTest {

	@Test
	void p8Recode(@TempDir Path dir) throws Exception {
		Path f = dir.resolve("a.txt");
		// In ISO-8859-1 the umlaut is one byte.
		Files.write(f, "h\u00e4llo".getBytes(StandardCharsets.ISO_8859_1));
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try {
			// The arguments are folder, input charset and output charset.
			Recode.main(new String[] { dir.toString(), "ISO-8859-1", "UTF-8" });
		} finally {
			System.setOut(old);
		}
		assertTrue(b.toString().contains("Recoding a.txt ISO-8859-1 -> UTF-8"), b.toString());
		// the umlaut takes two bytes now, and no line break is added
		assertArrayEquals("h\u00e4llo".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(f));
		// an unknown output charset, or one that can only decode, keeps the file as it was
		System.setOut(new PrintStream(b, true));
		try {
			Recode.main(new String[] { dir.toString(), "UTF-8", "NOPE" });
			Recode.main(new String[] { dir.toString(), "UTF-8", "x-JISAutoDetect" });
		} finally {
			System.setOut(old);
		}
		assertArrayEquals("h\u00e4llo".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(f));
	}

	@Test
	void l18EntitiesAndTransliteration() {
		// Only "ä", "<" and "&" become entities; "/" stays as it is.
		assertEquals("&auml;&lt;&amp;a/b", HtmlEntityUtl.encode("\u00e4<&a/b"));
		// "&amp;" is decoded last, so an escaped entity stays an entity
		assertEquals("\u00e4&lt;", HtmlEntityUtl.decode("&auml;&amp;lt;"));
		// "&Uuml;" becomes "Ue" and "&amp;" becomes a plain "&".
		assertEquals("Ueber &", HtmlEntityUtl.transcribeEntities("&Uuml;ber &amp;"));
		// Only the complete "&lt;" goes; the lone ";" after "b" stays.
		assertEquals("ab;c", HtmlEntityUtl.removeEntities("a&lt;b;c"));
		// "ü" becomes "ue", "ß" becomes "ss", and the euro sign is kept.
		assertEquals("Muessig \u20ac", UTF8AsciiUtl.transcribe("M\u00fc\u00dfig \u20ac"));
	}
}
