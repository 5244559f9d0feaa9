package basics.string;

import basics.testing.Test;
import basics.unexpected.Problem;
import basics.utl.SUtl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Ersetzt einen Str eintr&auml;gen in einem Formatierungs String; es kann immer nur ein Str eintrag ersetzt werden,
 * danach &auml;ndert sich der Instanz-Parameter auf den neuen String. Als Trenner dient ein beliebiger String wie z.B.
 * "%". So hei&szlig;t der zu suchende Tag dann "%Tag1%"
 * <p>
 * Achtung: applied to an immutable object (String) or for simplicity this is now mutable...
 * 
 */
public class TaggedTokenReplacer {
	private static final String DEFAULT_STARTTAG = "%";
	private static final String DEFAULT_ENDTAG = "%";
	private String startTag = DEFAULT_STARTTAG;
	private String endTag = DEFAULT_ENDTAG;
	private String text = "";

	/**
	 * @param text
	 *            String to be treated
	 */
	public TaggedTokenReplacer(String text) {
		this.text = text;
	}

	/**
	 * copies only the text; the tags of the copy are the default tags
	 */
	@Override
	public TaggedTokenReplacer clone() {
		return new TaggedTokenReplacer(this.text);
	}

	/**
	 * handly method for overwriting tags
	 * 
	 * @param startTag
	 *            String starting tag
	 * @param endTag
	 *            String end-tag
	 */
	public void setTags(String startTag, String endTag) {
		this.startTag = startTag;
		this.endTag = endTag;
	}

	/**
	 * @return String current String
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * for System.out.println()
	 */
	@Override
	public String toString() {
		return text;
	}

	/**
	 * @return Iterator over all tokens found between start tag and end tag
	 */
	public Iterator<String> getAllTokens() throws Problem {
		List<String> list = new ArrayList<String>();
		if (this.text != null) {
			int x1 = 0;
			int x2 = -1;
			while (true) {
				x1 = this.text.indexOf(this.startTag, x2 + 1);
				// no further start tag
				if (x1 == -1) {
					break;
				}
				// the token begins after the whole start tag
				x1 += this.startTag.length();

				// The search for the next start tag begins after this end tag, so with "%" for
				// both tags "%a%b%c%" gives tokens a and c, not b.
				x2 = this.text.indexOf(this.endTag, x1);
				if (x2 == -1) {
					throw new Problem("Error in " + this.text + ": closing tag " + this.endTag + " is missing.");
				}
				list.add(this.text.substring(x1, x2));
			}
		}
		return list.iterator();
	}

	public String replace(String key, TaggedTokenReplacer value) {
		return replace(key, value.getText());
	}

	public String replace(String key, Object value) {
		// String concatenation turns null into "null", unlike the String overload, which treats
		// null as empty.
		return replace(key, value + "");
	}

	public String replace(String key, StringBuilder s) {
		return replace(key, s.toString());
	}

	public String replace(String key, StringBuffer s) {
		return replace(key, s.toString());
	}

	/**
	 * Replaces all occurences of startTag + key + endTag in the current text with value and changes the current text
	 * accordingly.
	 * 
	 * @param key
	 *            String
	 * @param value
	 *            String, null is handled as empty string
	 * @return String the new current text
	 */
	public String replace(String key, String value) {
		StringBuilder mk = new StringBuilder();
		mk.append(this.startTag).append(key).append(this.endTag);
		replaceAll(mk, value);
		return this.text;
	}

	private void replaceAll(StringBuilder searchbuffer, String replace) {
		if (searchbuffer == null) {
			return;
		}

		String s1, s2, search;
		int pos, nextpos;
		// A null text becomes empty, so getText returns "" after any replace on null text.
		this.text = this.text == null ? "" : this.text;
		search = searchbuffer.toString();
		replace = (replace == null) ? "" : replace;

		pos = this.text.indexOf(search);
		int replaceLength = replace.length();
		// An empty search string would match everywhere forever, so the loop only runs when the
		// search string is non-empty.
		while (this.text.length() > 0 && search.length() > 0 && pos > -1) {
			s1 = this.text.substring(0, pos);
			s2 = this.text.substring(pos + search.length());

			// The search goes on after the inserted value, so a value that holds the tag is not
			// replaced again and cannot loop.
			nextpos = s1.length() + replaceLength;

			this.text = new StringBuilder(s1).append(replace).append(s2).toString();
			// Text "a%x%%x%" with key x and value "1" becomes "a11".
			pos = this.text.indexOf(search, nextpos);
		}
	}

	/**
	 * same as {@link #replaceAll(StringBuilder, String, String[], Object[])} but with a new StringBuilder.
	 * 
	 * @param pattern
	 * @param placeholders
	 * @param values
	 * 
	 * @return modified pattern.
	 */
	public static final StringBuilder replaceAll(String pattern, String[] placeholders, Object[] values) {
		return replaceAll(null, pattern, placeholders, values);
	}

	/** the character used to indicate a placeholder within a pattern */
	private static final String DELIMITER = "%";

	/**
	 * same as {@link StringBuilder#replace(int, int, String)} for more than one variable replacement within a string
	 * pattern.
	 * <p>
	 * The placeholders of the pattern can be set by DELIMITER constant chars: {@value #DELIMITER} and the def part of
	 * each name.
	 * <p>
	 * Example:
	 * <p>
	 * <code>
	 * replaceAll(b, "%NAME% %VEHICLE%", ["NAME", "VEHICLE"], ["Homer Simpson","the beer beast"])
	 * </code>
	 * <p>
	 * Placeholders can be adjacent. This does not work in a recursive manner, since value objects that look like
	 * placeholders do not get replaced.
	 * 
	 * @param b
	 *            StringBuilder to modify. May be null and will be instantiated. Will be returned by this method.
	 *            Expected to be either empty, or nearly empty,
	 * @param pattern
	 *            to be used.
	 * @param placeholders
	 *            contains each name to be replaced.
	 * @param values
	 *            each value is object for which toString is called and used for replacement.
	 * 
	 * @return b
	 */
	public static final StringBuilder replaceAll(StringBuilder b, String pattern, String[] placeholders, Object[] values) {
		if (b == null) {
			b = new StringBuilder(pattern.length());
		}
		int index = pattern.indexOf(DELIMITER);
		int lastIndex = 0;

		while (index != -1) { // find something to replace, else: done
			// index now points at the first character of the name after the opening delimiter.
			index += DELIMITER.length();

			// find which name belongs here: "%" & (placeholders[i]) & "%"
			for (int i = 0; i < placeholders.length; i++) {
				String current = placeholders[i];

				// The closing delimiter is checked first so that a name which is a prefix of a
				// longer one, like "A" before "AB", only matches where "%" comes right after it.
				if (pattern.regionMatches(false, index + current.length(), DELIMITER, 0, DELIMITER.length()) // EndDelim
						&& pattern.regionMatches(false, index, current, 0, current.length())) { // StartDelim&Name

					// splice in
					b.append(pattern.substring(lastIndex, index - DELIMITER.length()));
					// values must be at least as long as placeholders; a null value is written out
					// as "null".
					b.append(values[i]);
					index += current.length() + DELIMITER.length();
					// Text is copied lazily: everything from lastIndex up to the next matched
					// placeholder is added in one piece.
					lastIndex = index;
					break;
				}
			}

			// After no match, index is just past the stray "%", so that "%" stays in the text and
			// the search goes on from there; after a match it starts past the closing delimiter.
			index = pattern.indexOf(DELIMITER, index);
		}

		// Copies the tail after the last placeholder, or the whole pattern if nothing matched.
		return b.append(pattern.substring(lastIndex));
	}

	/**
	 * unit test
	 */
	public static void unittest() {

		String pat = "concat%tag_1%and%tag_2%and%tag_3%";
		TaggedTokenReplacer t = new TaggedTokenReplacer(pat);
		t.replace("tag_1", "A");
		t.replace("tag_2", "B");
		t.replace("tag_3", "C");
		Test.assertEqualsTrue(t.getText(), "concatAandBandC",
				"replacement failed:, expected 'concatAandBandC', not " + t.getText());
		Test.assertEqualsTrue(t.getText(),
				replaceAll(pat, new String[] { "tag_1", "tag_2", "tag_3" }, new Object[] { "A", "B", "C" }),
				"instance method and static method not equal");

		try {
			t = new TaggedTokenReplacer(pat);
			Iterator<String> i = t.getAllTokens();
			int x = 0;
			String tag;
			Set<String> set = new HashSet<String>();
			while (i.hasNext()) {
				tag = i.next();
				Test.assertFalse(set.contains(tag), tag + " already hit");
				set.add(tag);
				Test.assertTrue(SUtl.contains(new String[] { "tag_1", "tag_2", "tag_3" }, tag), "unknown tag: " + tag);
				x++;
			}
			Test.assertTrue(x == 3, "3 tags expected, not " + x);
		} catch (Problem e) {
			Test.handleAsFailure(e);
		}
	}
}
