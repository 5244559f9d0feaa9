package basics.math.downhill;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DownhillTest {

  /** (x-1)^2+(y-2)^2 from (0,0), reached below eps */
  static DownhillFunction bowl(int dims, double eps) {
    return new DownhillFunction() {
      public int dimensions() { return dims; }
      public double[] initialArgument() { return new double[] { 0, 0 }; }
      public double[] initialSimplexDelta() { return new double[] { 1, 1 }; }
      public double[] mapToArgument(double[] x) { return x; }
      public double value(double[] x, Object[] userData) {
        userData[0] = "at " + x[0];
        return (x[0] - 1) * (x[0] - 1) + (x[1] - 2) * (x[1] - 2);
      }
      public boolean minimumReached(double[] x, double fx) { return fx < eps; }
    };
  }

  @Test
  void l10NelderMead() {
    DownhillResult r = Downhill.computeMinimum(bowl(2, 1e-10), 1000);
    assertTrue(r.minimumReached);
    assertArrayEquals(new double[] { 1, 2 }, r.x, 1e-4);
    assertTrue(r.value < 1e-10);
    assertEquals("at " + r.x[0], r.userData);
    // out of iterations: the best vertex, marked as not reached
    DownhillResult s = Downhill.computeMinimum(bowl(2, -1), 5);
    assertFalse(s.minimumReached);
    assertEquals(6, s.iterations);
    assertThrows(IllegalArgumentException.class, () -> Downhill.computeMinimum(bowl(3, 0), 10));
  }
}
