/*
 * Tests the string, number, stream, trace, formatting, collection, reflection, annotation,
 * emptiness and vector helpers of basics.utl through direct calls with fixed inputs and expected
 * outputs. Mark and Sample give the reflection and annotation helpers a class annotated at
 * runtime, with field n annotated and field s not. System.out is captured once, for SysUtl.trace.
 */
package basics.utl;

import static org.junit.jupiter.api.Assertions.*;

import basics.unexpected.Problem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class UtlTest {

  /**
   * Runtime retention lets reflection find Mark on Sample and its field.
   */
  @Retention(RetentionPolicy.RUNTIME)
  @interface Mark {
    String value();
  }

  @Mark("c")
  public static class Sample {
    @Mark("f")
    public int n;
    public String s;
  }

  @Test
  void l16StringsNumbersStreams() throws Exception {
    // The search text is literal, not a regular expression: each dot becomes backslash-dot.
    assertEquals("a\\.b\\.c", SUtl.replaceAll("a.b.c", ".", "\\."));
    // Replacement goes left to right without rescanning its own output: aa at the start becomes a,
    // and the last a stays, giving aa.
    assertEquals("aa", SUtl.replaceAll("aaa", "aa", "a"));
    assertArrayEquals(new String[] { "de", "en" }, SUtl.split("de,en"));
    // Parts are not trimmed, and a trailing separator yields an empty last part.
    assertArrayEquals(new String[] { "a", " b", "" }, SUtl.split("a, b,", ","));
    // Each % takes the next argument in turn; the third finds none left and stays as %.
    assertEquals("[1/k] %", SUtl.sprint("[%/%] %", 1, "k"));
    // a leading empty element keeps its separator: split and join are inverse
    assertEquals(",en", SUtl.join(SUtl.split(",en")));
    assertEquals("|b", SUtl.join(List.of("", "b"), "|"));
    assertEquals(12, SUtl.toInt(" 12", 0));
    // Text that is not a whole number, such as 1.5, returns the default.
    assertEquals(7, SUtl.toInt("1.5", 7));
    assertEquals(3L, SUtl.toLong(null, 3L));
    assertEquals(0.7, SUtl.toDouble("0.7", 0));
    assertTrue(SUtl.toBoolean("TRUE", false));
    // A word that is neither true nor false returns the default.
    assertTrue(SUtl.toBoolean("yes", true));
    // Inner newlines and tabs become single spaces and both ends are trimmed.
    assertEquals("a b", SUtl.xtrim(" a\nb\t "));
    assertEquals("abc", SUtl.prune("abcdef", 3));
    Map<String, Object> m = new TreeMap<String, Object>(Map.of("b", 2, "Pwd", "secret", "a", 1));
    // The value under the named key is masked as ***; the TreeMap fixes the order of the entries.
    assertEquals("{Pwd=***, a=1, b=2}", SUtl.toString(m, "Pwd", true));

    // 2.675 is stored slightly below itself as a double, yet rounding to 2 places must give 2.68,
    // and 1.1 + 1.1 at 12 places must come back as exactly 2.2.
    assertEquals(2.68, NumUtl.round(2.675, 2));
    assertEquals(2.2, NumUtl.round(1.1 + 1.1, 12));
    assertEquals(1.0, NumUtl.log2(2));

    // A one-element array lets the anonymous subclass record that close was called.
    boolean[] closed = new boolean[1];
    ByteArrayOutputStream out = new ByteArrayOutputStream() {
      @Override
      public void close() {
        closed[0] = true;
      }
    };
    // With true, copy closes the output after moving all 10000 bytes and returns the count.
    assertEquals(10000, StreamUtl.copy(new ByteArrayInputStream(new byte[10000]), out, true));
    assertEquals(10000, out.size());
    assertTrue(closed[0]);

    PrintStream old = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b, true));
    try {
      SysUtl.trace("row % of %", 3, 7);
    } finally {
      System.setOut(old);
    }
    // trim drops the line end that trace adds.
    assertEquals("row 3 of 7", b.toString().trim());
  }

  @Test
  void l17FormattingAndReflection() throws Exception {
    // Plain numbers scale by 1000 with one decimal and a suffix: 4567890123 gives 4.6G, 391340
    // gives 391.3K, and 999 stays as it is.
    assertEquals("4.6G", FormatterUtl.shortenNumber(4567890123L));
    assertEquals("391.3K", FormatterUtl.shortenNumber(391340));
    assertEquals("999", FormatterUtl.shortenNumber(999));
    // Bytes scale by 1024 instead: 1000000 / 1024 = 976.5625, shown as 976.6K and padded on the
    // left to 10 characters.
    assertEquals("    976.6K", FormatterUtl.formatBytesPadLeft(1000000, 10));
    assertEquals("  999b ", FormatterUtl.formatBytesPadLeft(999, 8));
    // 7200000 ms is 2 hours; a width of 0 adds no padding.
    assertEquals("2.0h", FormatterUtl.formatMillisPadLeft(7200000, 0));
    assertEquals("16.0s", FormatterUtl.timestring(16001));
    // The integer part is padded to 2 digits, and 5 decimals follow.
    assertEquals("00.12345", FormatterUtl.format(0.12345, 2, 5));
    assertEquals("Hallo", FormatterUtl.proper("hALLO"));
    assertEquals("a", FormatterUtl.removeWhitespaceTail("a \t\n"));
    assertTrue(FormatterUtl.stackTraceToString(new Problem("boom")).startsWith("boom <= (UtlTest.java:"));

    List<String> l = new ArrayList<String>(List.of("a", "b", "c", "d"));
    assertEquals(List.of("b", "c", "d"), CollectionUtl.removeFirst(l, 1));
    // Removing as many elements as the list holds, or more, leaves it empty instead of throwing.
    assertEquals(List.of(), CollectionUtl.removeFirst(new ArrayList<String>(List.of("a", "b")), 2));
    assertEquals(List.of(), CollectionUtl.removeFirst(new ArrayList<String>(List.of("a", "b")), 5));

    Sample sample = new Sample();
    ObjectUtl o = new ObjectUtl(sample);
    assertTrue(o.setValue("n", 5));
    assertEquals(5, o.getValue("n", 0));
    // A String for the int field n makes setValue report false rather than throw.
    assertFalse(o.setValue("n", "x"));
    // An unknown field name returns the given default.
    assertEquals("d", o.getValue("missing", "d"));
    assertEquals("NULL", ObjectUtl.getId(null));
    assertEquals("int", new ClassUtl(Sample.class).getFieldType("n"));
    assertEquals("java.lang", ClassUtl.getPackage(String.class));

    assertEquals("c", AnnotationUtl.getClassAnnotation(Sample.class, Mark.class, "value"));
    assertEquals("f", AnnotationUtl.getFieldAnnotation(Sample.class, "n", Mark.class, "value"));
    assertFalse(AnnotationUtl.hasFieldAnnotation(Sample.class, "s", Mark.class));

    assertTrue(Empty.is("  "));
    // Through the Object overload a blank string is not empty, unlike through the String one.
    assertFalse(Empty.is((Object) "  "));
    // An array holding only blank strings counts as empty.
    assertTrue(Empty.is(new String[] { " ", "" }));
    assertThrows(Problem.class, () -> Empty.throwsProblem("", "empty"));
    assertFalse(new EmptyIterator<String>().hasNext());

    double[] d = { 1, 1 };
    double[] q = { 1, 0 };
    assertEquals(5.0, VectorSpaceUtl.magnitude(new double[] { 3, 4 }));
    // 1 / sqrt(2), rounded to 12 places
    assertEquals(0.707106781187,
      VectorSpaceUtl.cosine(d, VectorSpaceUtl.magnitude(d), q, VectorSpaceUtl.magnitude(q)));
  }
}
