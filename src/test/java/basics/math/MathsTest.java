package basics.math;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MathsTest {

  static final double E = 1e-9;

  /**
   * Sorting a copy makes the checks independent of the order in which roots come.
   */
  static double[] sorted(double[] v) {
    double[] s = v.clone();
    Arrays.sort(s);
    return s;
  }

  @Test
  void l7PolynomialRoots() {
    // x^2-3x+2 = (x-1)(x-2)
    assertEquals(0, Maths.quadraticPolynome(2, 1, -3, 2), E);
    assertArrayEquals(new double[] { 1, 2 }, Maths.realZerosQuadraticPolynome(1, -3, 2), E);
    // x^2+1 has no real root; the result is an empty array, not null.
    assertEquals(0, Maths.realZerosQuadraticPolynome(1, 0, 1).length);
    // x^3-6x^2+11x-6 = (x-1)(x-2)(x-3): three real roots
    assertArrayEquals(new double[] { 1, 2, 3 }, sorted(Maths.realZerosCubicPolynome(1, -6, 11, -6)), E);
    // x^3-8 and 2x^3+2x: one real root each
    assertArrayEquals(new double[] { 2 }, Maths.realZerosCubicPolynome(1, 0, 0, -8), E);
    assertArrayEquals(new double[] { 0 }, Maths.realZerosCubicPolynome(2, 0, 2, 0), E);
    // x^3-3x+2 = (x-1)^2(x+2): zero discriminant, the double root given twice
    assertArrayEquals(new double[] { -2, 1, 1 }, sorted(Maths.realZerosCubicPolynome(1, 0, -3, 2)), E);
  }
}
