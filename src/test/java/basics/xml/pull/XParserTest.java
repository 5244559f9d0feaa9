/*
 * Recorder logs each start, attribute, value and end callback with the parser's current path, so
 * the test can compare the whole event order for a small file. A file with a mismatched closing
 * tag must raise Problem.
 */
package basics.xml.pull;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import basics.unexpected.Problem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XParserTest {

	static class Recorder extends XParser {
		List<String> ev = new ArrayList<String>();
		public void start(String node) { ev.add("S:" + node + "@" + getCurrentPath()); }
		public void attribute(String name, String value) { ev.add("A:" + name + "=" + value + "@" + getCurrentPath()); }
		public void value(String value) { ev.add("V:" + value + "@" + getCurrentPath()); }
		public void end(String name) { ev.add("E:" + name + "@" + getCurrentPath()); }
	}

	@Test
	void l28Reading(@TempDir Path dir) throws Exception {
		File f = dir.resolve("t.xml").toFile();
		Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root id=\"r1\">\n"
				+ "  <item name=\"x\">hello</item>\n  <item>a &amp; b</item>\n</root>\n").getBytes(StandardCharsets.UTF_8));
		Recorder r = new Recorder();
		r.parse(f);
		// Attributes follow their element's start, whitespace between elements gives no value
		// event, and &amp; arrives decoded.
		assertEquals(List.of("S:root@root", "A:id=r1@root",
				"S:item@root$item", "A:name=x@root$item", "V:hello@root$item", "E:item@root$item",
				"S:item@root$item", "V:a & b@root$item", "E:item@root$item", "E:root@root"), r.ev);

		// Files.write truncates the earlier content before the broken document is written.
		Files.write(f.toPath(), "<root><open></root>".getBytes(StandardCharsets.UTF_8));
		assertThrows(Problem.class, () -> new Recorder().parse(f));
	}
}
