/*
 * Checks that TPath reads a $-separated path in which doubled separators collapse, and a
 * /-separated path whose outer slashes are dropped; then checks the parent, child, super and sub
 * relations and the enumeration of leading parts.
 */
package basics.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.jupiter.api.Test;

class TPathTest {

	@Test
	void l28Paths() {
		TPath p = new TPath();
		p.appendAndParse("$a$$b$c");
		assertEquals("a$b$c", p.toString());
		TPath q = new TPath();
		q.parseAndAppend("/a/b/", "/");
		assertTrue(q.isParent(p) && p.isChild(q) && q.isSuper(p) && p.isSub(q));
		// The relations are strict and one-way: no path is its own super.
		assertFalse(p.isParent(q) || q.isChild(p) || p.isSuper(q) || q.isSub(p) || q.isSuper(q));
		List<String> acc = new ArrayList<String>();
		for (Enumeration e = p.accumulator(); e.hasMoreElements();) {
			acc.add(e.nextElement().toString());
		}
		assertEquals(List.of("a", "a$b", "a$b$c"), acc);
	}
}
