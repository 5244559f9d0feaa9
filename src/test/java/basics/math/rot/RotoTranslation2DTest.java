/*
 * Checks RotoTranslation2D, which turns a point and then shifts it, together with its inverse
 * forms, composition, the stored angle and the rejection of NaN input.
 */
package basics.math.rot;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RotoTranslation2DTest {

  static final double E = 1e-12;

  @Test
  void l13RotoTranslation2D() {
    RotoTranslation2D r = new RotoTranslation2D(1, 2, Math.PI / 2);
    // (1,0) turned a quarter is (0,1); adding (1,2) gives (1,3).
    assertArrayEquals(new double[] { 1, 3 }, r.rotoTranslate(1, 0), E);
    assertArrayEquals(new double[] { 0, 1 }, r.rotate(1, 0), E);
    // The inverse undoes the shift first and then the turn: (1,3) goes back to (1,0).
    assertArrayEquals(new double[] { 1, 0 }, r.rotoTranslateInverse(1, 3), E);
    assertArrayEquals(new double[] { 1, 0 }, r.rotateInverse(0, 1), E);
    assertArrayEquals(new double[] { 1, 0 }, r.inverse().rotoTranslate(1, 3), E);
    // first the shift by x, then the quarter turn
    assertArrayEquals(new double[] { 0, 1 },
        new RotoTranslation2D(new RotoTranslation2D(1, 0), new RotoTranslation2D(0, 0, Math.PI / 2)).rotoTranslate(0, 0), E);
    // An angle of 2.0 radians is kept unchanged.
    assertEquals(2.0, new RotoTranslation2D(0, 0, 2.0).getAngle(), E);
    // A NaN coordinate is refused when the object is built.
    assertThrows(IllegalArgumentException.class, () -> new RotoTranslation2D(Double.NaN, 0));
  }
}
