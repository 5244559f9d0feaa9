/*
 * Tests the edit-distance programs LDistance and LDistanceOptimizedThreshold through their printed
 * output and direct calls, and TaggedTokenReplacer's token listing and replacement. The helper out
 * captures whatever a runnable prints to System.out, so the main methods can be checked by text.
 */
package basics.string;

import static org.junit.jupiter.api.Assertions.*;

import basics.unexpected.Problem;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class StringTest {

	/**
	 * Swaps System.out for an in-memory stream, runs r and restores the previous stream in
	 * finally, so a throwing r cannot leave output redirected; the captured bytes are decoded with
	 * the platform charset.
	 */
	static String out(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try {
			r.run();
		} finally {
			System.setOut(old);
		}
		return b.toString();
	}

	@Test
	void p3LDistance() {
		// one substitution, average length 4: 1/4 * (4-1) = 0.75
		String s = out(() -> LDistance.main(new String[] { "haus", "maus" }));
		assertTrue(s.contains("Distance   : 1"), s);
		assertTrue(s.contains("Equivalence: 0.75 %"), s);
	}

	@Test
	void p4LDistanceOptimizedThreshold() {
		// The third argument is the likeness threshold; the 0.75 traced in the previous test
		// clears 0.7, so Satisfies is true.
		String s = out(() -> LDistanceOptimizedThreshold.main(new String[] { "haus", "maus", "0.7" }));
		assertTrue(s.contains("Distance   : 1") && s.contains("Satisfies  : true"), s);
		LDistanceOptimizedThreshold ld = new LDistanceOptimizedThreshold();
		// lengths 2 and 6: the length difference 4 alone gives at most 1/4 * (4-4) = 0
		assertFalse(ld.hasLikeness("ab", "abcdef", 0.1));
		// A threshold of 0 is met even by a likeness of 0.
		assertTrue(ld.hasLikeness("ab", "abcdef", 0.0));
		// kitten -> sitting: 2 substitutions, 1 insertion; 1/6.5 * 3.5 < 0.54
		assertEquals(3, ld.distance("kitten", "sitting"));
		assertFalse(ld.hasLikeness("kitten", "sitting", 0.54));
		assertTrue(ld.hasLikeness("kitten", "sitting", 0.53));
	}

	@Test
	void l19TaggedTokenReplacer() throws Problem {
		TaggedTokenReplacer t = new TaggedTokenReplacer("x<<a>>y<<bc>>");
		// Without setTags the tags are % on both sides, as the second replacer shows.
		t.setTags("<<", ">>");
		List<String> tokens = new ArrayList<String>();
		t.getAllTokens().forEachRemaining(tokens::add);
		assertEquals(List.of("a", "bc"), tokens);
		// Only the named token is replaced; <<bc>> is left as it stands.
		assertEquals("x1y<<bc>>", t.replace("a", "1"));

		t = new TaggedTokenReplacer("%n%: %n%%v%");
		// Every %n% is replaced, while the token v is not named and so stays.
		assertEquals("Bob: Bob%v%", t.replace("n", "Bob"));
		// An opening tag with no closing tag makes getAllTokens throw Problem.
		assertThrows(Problem.class, () -> new TaggedTokenReplacer("a%b").getAllTokens());
		// "A" is a prefix of "AB" and matches only where the closing "%" follows; "%X" stays
		assertEquals("12-%X", TaggedTokenReplacer.replaceAll("%A%%AB%-%X", new String[] { "A", "AB" },
				new Object[] { 1, 2 }).toString());
	}
}
