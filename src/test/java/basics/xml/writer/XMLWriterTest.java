/*
 * Writes a small document with XMLWriter over an existing file and compares the whole file text.
 * The expected text shows a wrapping xml root, four spaces of indent per level, escaped attribute
 * and text content, CDATA for text holding <, and a self-closed empty element.
 */
package basics.xml.writer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLWriterTest {

	@Test
	void l28Writing(@TempDir Path dir) throws Exception {
		Path p = dir.resolve("w.xml");
		// The old content must be replaced, not appended to.
		Files.write(p, "old".getBytes(StandardCharsets.UTF_8));
		XMLWriter w = new XMLWriter(p.toString());
		w.startElement("one");
		w.addAttribute("k", "\"q\"&");
		w.startElement("p");
		w.element("a & b");
		w.endElement("p");
		w.startElement("c");
		w.element("x<y");
		w.endElement("c");
		w.startElement("e");
		w.endElement("e");
		w.endElement("one");
		w.close();
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<xml>\n    <one>\n"
				+ "        <p k=\"&quot;q&quot;&amp;\">a &amp; b</p>\n"
				+ "        <c><![CDATA[x<y]]></c>\n"
				+ "        <e/>\n    </one>\n</xml>\n",
				new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
	}
}
