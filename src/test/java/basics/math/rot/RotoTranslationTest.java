/*
 * Runs the same checks on RotoTranslation in matrix and in quaternion mode: points mapped forward
 * and back, composition, conversion through the homogeneous matrix and between the two modes,
 * Euler angles, and Denavit-Hartenberg parameters. Objects built in one mode are combined with or
 * converted from objects of the other mode, so both implementations must agree on every result.
 */
package basics.math.rot;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RotoTranslationTest {

  static final double E = 1e-12;

  @Test
  void l12RotoTranslation() {
    for (int mode : new int[] { RotoTranslation.MODE_MATRIX, RotoTranslation.MODE_QUATERNION }) {
      // other stands for the mode not under test in this pass, so each conversion crosses between
      // the two implementations.
      int other = 3 - mode;
      // quarter turn about z, then shift by (1,2,3)
      RotoTranslation t = RotoTranslation.create(1, 2, 3, 0, 0, Math.PI / 2, mode);
      // (1,0,0) turned about z is (0,1,0); adding (1,2,3) gives (1,3,3).
      assertArrayEquals(new double[] { 1, 3, 3 }, t.rotoTranslate(new double[] { 1, 0, 0 }), E);
      assertArrayEquals(new double[] { 0, 1, 0 }, t.rotate(new double[] { 1, 0, 0 }), E);
      assertArrayEquals(new double[] { 1, 0, 0 }, t.rotoTranslateInverse(new double[] { 1, 3, 3 }), E);
      assertArrayEquals(new double[] { 1, 0, 0 }, t.rotateInverse(new double[] { 0, 1, 0 }), E);
      assertArrayEquals(new double[] { 1, 0, 0 }, t.inverse().rotoTranslate(new double[] { 1, 3, 3 }), E);
      // composition: first the shift by x, then the quarter turn
      RotoTranslation c = RotoTranslation.create(RotoTranslation.create(new double[] { 1, 0, 0 }, other),
          RotoTranslation.create(0, 0, 0, 0, 0, Math.PI / 2, other), mode);
      // The origin is first shifted to (1,0,0), then turned a quarter to (0,1,0).
      assertArrayEquals(new double[] { 0, 1, 0 }, c.rotoTranslate(new double[3]), E);
      // homogeneous matrix, conversions and Euler angles keep the points
      RotoTranslation g = RotoTranslation.create(1, 2, 3, 0.3, -0.5, 1.1, mode);
      // Angles about all three axes, so that an axis mixed up in any conversion changes gp.
      double[] p = { -1, 4, 2 }, gp = g.rotoTranslate(p);
      assertArrayEquals(gp, RotoTranslation.createFromHomogeneousMatrix(g.getHomogeneousMatrix(), other).rotoTranslate(p), E);
      assertArrayEquals(gp, RotoTranslation.create(g, other).rotoTranslate(p), E);
      assertArrayEquals(gp, g.toRotoTranslationMatrix().rotoTranslate(p), E);
      assertArrayEquals(gp, g.toRotoTranslationQuaternion().rotoTranslate(p), E);
      // The three angles given to create come back, in the same order, from getEulerAnglesReverse.
      assertArrayEquals(new double[] { 0.3, -0.5, 1.1 }, g.getEulerAnglesReverse(), E);
      double[] ea = g.getEulerAngles();
      // getEulerAngles pairs with fromReverseEulerAngles: together they rebuild a transform that
      // maps p to gp.
      assertArrayEquals(gp, RotoTranslationMatrix.fromReverseEulerAngles(1, 2, 3, ea[0], ea[1], ea[2]).rotoTranslate(p), E);
      // Denavit-Hartenberg: round trip, and a transform not of that form is refused
      assertArrayEquals(new double[] { -1, 0.5, 3, 1.2 },
          RotoTranslation.createFromDenavitHartenbergParameters(-1, 0.5, 3, 1.2, mode).getDenavitHartenbergParameters(true), E);
      // The round trip must also hold when the first parameter is 0 and when it is 2.
      assertArrayEquals(new double[] { 0, 0.5, 3, 1.2 },
          RotoTranslation.createFromDenavitHartenbergParameters(0, 0.5, 3, 1.2, mode).getDenavitHartenbergParameters(true), E);
      assertArrayEquals(new double[] { 2, 0.5, 3, 2 },
          RotoTranslation.createFromDenavitHartenbergParameters(2, 0.5, 3, 2, mode).getDenavitHartenbergParameters(true), E);
      // g turns about all three axes, which the four Denavit-Hartenberg parameters cannot express.
      assertThrows(IllegalArgumentException.class, () -> g.getDenavitHartenbergParameters(true));
      double[][] h = g.getHomogeneousMatrix();
      // A bottom row other than (0,0,0,1) makes the matrix invalid as a rigid transform.
      h[3][0] = 1;
      assertThrows(IllegalArgumentException.class, () -> RotoTranslation.createFromHomogeneousMatrix(h, mode));
    }
  }
}
