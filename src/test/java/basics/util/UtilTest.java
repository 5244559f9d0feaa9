/*
 * Exercises ArrayUtil's null handling and row packing, ColorUtil's conversions between RGB
 * triples, packed ints and hex strings, DoubleArrayList's growth, insertion, removal, polling and
 * sorting, and the ordering of the DO and IO pairs by their number.
 */
package basics.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import basics.obj.DO;
import basics.obj.IO;

class UtilTest {

  @Test
  void l15ArraysColoursListsPairs() {
    // arrays: two nulls are not equal; list packing shares the rows
    assertFalse(ArrayUtil.equals((int[]) null, (int[]) null));
    double[][] rows = { { 1 }, { 2 }, { 3 } };
    // Rows 1 to 3, end excluded, give two entries that are the same array objects as in rows.
    ArrayList<double[]> part = ArrayUtil.fromArray(rows, 1, 3);
    assertSame(rows[1], part.get(0));
    assertArrayEquals(new double[][] { { 2 }, { 3 } }, ArrayUtil.toArray(part));
    // colours
    assertEquals(0xff010203, ColorUtil.col2rgb(new int[] { 1, 2, 3 }));
    assertArrayEquals(new int[] { 1, 2, 3 }, ColorUtil.rgb2col(0xff010203));
    assertEquals("ff0a00", ColorUtil.col2hex(new int[] { 255, 10, 0 }));
    assertArrayEquals(new int[] { 255, 10, 0 }, ColorUtil.hex2col("ff0a00"));
    // A heat value of 1.5 maps to pure red.
    assertArrayEquals(new int[] { 255, 0, 0 }, ColorUtil.heatColor(1.5f));
    // double list: grows from capacity 0, inserts, removes, polls
    DoubleArrayList l = new DoubleArrayList(0);
    for (int i = 0; i < 12; i++)
      l.add(i);
    l.add(0, -1);
    // After the insert index 5 holds 4, so 4 goes and 12 elements remain.
    l.remove(5);
    // toString(3) shows the first three values and the full count.
    assertEquals("-1.0, 0.0, 1.0... (12 elements)", l.toString(3));
    assertEquals(-1, l.pollFirst());
    assertEquals(11, l.pollLast());
    assertArrayEquals(new double[] { 0, 1, 2, 3, 5, 6, 7, 8, 9, 10 }, l.toArray());
    DoubleArrayList s = new DoubleArrayList(new double[] { 3, 1, 2 });
    s.sort();
    assertEquals(new DoubleArrayList(new double[] { 1, 2, 3 }), s);
    // pairs sort by their number
    List<DO<String>> ds = new ArrayList<>(List.of(new DO<>(3, "c"), new DO<>(-1, "a"), new DO<>(2, "b")));
    Collections.sort(ds);
    assertEquals("a", ds.get(0).obj);
    // With the int extremes, comparing by subtraction would overflow (MAX - MIN wraps to -1); min
    // must still sort first.
    List<IO<String>> is = new ArrayList<>(List.of(new IO<>(Integer.MAX_VALUE, "max"), new IO<>(Integer.MIN_VALUE, "min")));
    Collections.sort(is);
    assertEquals("min", is.get(0).obj);
  }
}
