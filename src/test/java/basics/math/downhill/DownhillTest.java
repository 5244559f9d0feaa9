/*
 * Runs the Nelder-Mead minimiser Downhill.computeMinimum on a sum-of-squares bowl and checks three
 * outcomes: convergence to the centre, running out of iterations, and the rejection of a function
 * whose stated dimension does not match its arrays.
 */
package basics.math.downhill;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DownhillTest {

  /** sum of (x[i]-centre[i])^2 from 0 with deltas 1, reached below eps */
  static DownhillFunction bowl(double[] centre, int dims, double eps) {
    // The bowl starts at the origin with a step of 1 in each coordinate, and value writes
    // userData[0] so that the result's userData can be checked against the returned x.
    return new DownhillFunction() {
      public int dimensions() { return dims; }
      public double[] initialArgument() { return new double[centre.length]; }
      public double[] initialSimplexDelta() { double[] d = new double[centre.length]; Arrays.fill(d, 1); return d; }
      public double[] mapToArgument(double[] x) { return x; }
      public double value(double[] x, Object[] userData) {
        userData[0] = "at " + x[0];
        double sum = 0;
        for (int i = 0; i < centre.length; i++) sum += (x[i] - centre[i]) * (x[i] - centre[i]);
        return sum;
      }
      // With eps = -1 this never holds, since a sum of squares is at least 0, so the run can only
      // end at the iteration limit.
      public boolean minimumReached(double[] x, double fx) { return fx < eps; }
    };
  }

  @Test
  void l10NelderMead() {
    double[] centre = { 1, 2 };
    DownhillResult r = Downhill.computeMinimum(bowl(centre, 2, 1e-10), 1000);
    assertTrue(r.minimumReached);
    assertArrayEquals(new double[] { 1, 2 }, r.x, 1e-4);
    assertTrue(r.value < 1e-10);
    assertEquals("at " + r.x[0], r.userData);
    // out of iterations: the best vertex, marked as not reached
    DownhillResult s = Downhill.computeMinimum(bowl(centre, 2, -1), 5);
    assertFalse(s.minimumReached);
    // With a limit of 5 the result reports 6 iterations.
    assertEquals(6, s.iterations);
    // (x-10)^2 in one iteration: the expansion to 2.5 made in it is the best vertex
    DownhillResult t = Downhill.computeMinimum(bowl(new double[] { 10 }, 1, -1), 1);
    // Centre 10, one coordinate, start 0: the vertex 2.5 gives (2.5-10)² = 56.25.
    assertArrayEquals(new double[] { 2.5 }, t.x, 1e-12);
    assertEquals(56.25, t.value, 1e-12);
    // dimensions() reports 3 while the argument arrays have length 2, which computeMinimum
    // refuses.
    assertThrows(IllegalArgumentException.class, () -> Downhill.computeMinimum(bowl(centre, 3, 0), 10));
  }
}
