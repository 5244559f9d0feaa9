/*
 * Checks RotationQuaternion: the single-axis constructors, rotation and its inverse, the stored
 * quaternion with the scalar first, the rejection of a zero axis, composition order, and
 * conversion to a rotation matrix and back, including half turns. The matrix results are
 * cross-checked with RotoTranslationMatrix, and Euler angles are read back for rotations about a
 * single axis.
 */
package basics.math.rot;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RotationQuaternionTest {

  static final double E = 1e-12;

  @Test
  void l11RotationQuaternion() {
    RotationQuaternion z = RotationQuaternion.createZrotation(Math.PI / 2);
    RotationQuaternion x = RotationQuaternion.createXrotation(Math.PI / 2);
    RotationQuaternion y = RotationQuaternion.createYrotation(Math.PI / 2);
    assertArrayEquals(new double[] { 0, 1, 0 }, z.rotate(1, 0, 0), E);
    assertArrayEquals(new double[] { 1, 0, 0 }, z.rotateInverse(0, 1, 0), E);
    assertArrayEquals(new double[] { 1, 0, 0 }, z.inverse().rotate(0, 1, 0), E);
    // the y rotation turns about the negative y-axis: x goes to z
    assertArrayEquals(new double[] { 0, 0, 1 }, y.rotate(1, 0, 0), E);
    // A half turn about x: cos(π/2) = 0 for the scalar and sin(π/2) * (1,0,0) for the vector part.
    assertArrayEquals(new double[] { 0, 1, 0, 0 }, RotationQuaternion.createXrotation(Math.PI).quaternion(), E);
    // A zero angle with a zero axis is the identity, while a non-zero angle needs a non-zero axis.
    assertArrayEquals(new double[] { 1, 0, 0, 0 }, new RotationQuaternion(0, 0, 0, 0).quaternion());
    assertThrows(IllegalArgumentException.class, () -> new RotationQuaternion(1, 0, 0, 0));
    // The axis (0,0,-2) comes back normalized to (0,0,-1), after the unchanged angle 1.2.
    assertArrayEquals(new double[] { 1.2, 0, 0, -1 }, new RotationQuaternion(1.2, 0, 0, -2).rotationAngleAndAxis(), E);
    // composition: first z, then x (then y): x -> y -> z (-> -x)
    assertArrayEquals(new double[] { 0, 0, 1 }, new RotationQuaternion(z, x).rotate(1, 0, 0), E);
    assertArrayEquals(new double[] { -1, 0, 0 }, new RotationQuaternion(z, x, y).rotate(1, 0, 0), E);
    // matrix form and back, also for half turns, where only the off-diagonal sums carry the signs
    RotationQuaternion q = new RotationQuaternion(2.5, 1, -2, 0.5);
    // Converting to a matrix and back must give the same four numbers, not just an equivalent
    // rotation with the opposite sign.
    assertArrayEquals(q.quaternion(), new RotationQuaternion(q.rotationMatrix()).quaternion(), E);
    // Rotating with the quaternion and with its matrix must give the same point.
    assertArrayEquals(q.rotate(3, 1, -2), new RotoTranslationMatrix(q.rotationMatrix(), new double[3]).rotate(new double[] { 3, 1, -2 }), E);
    // Half-turn matrices: with a trace of -1 the diagonal alone cannot decide the signs of the
    // axis components.
    assertArrayEquals(new double[] { 0, -1, 0 },
        new RotationQuaternion(new double[][] { { 0, -1, 0 }, { -1, 0, 0 }, { 0, 0, -1 } }).rotate(1, 0, 0), E);
    assertArrayEquals(new double[] { 0, 0, -1 },
        new RotationQuaternion(new double[][] { { -1, 0, 0 }, { 0, 0, -1 }, { 0, -1, 0 } }).rotate(0, 1, 0), E);
    // A rotation about x alone shows up only in the first Euler angle, and one about y only in the
    // second reverse angle.
    assertArrayEquals(new double[] { 0.5, 0, 0 }, RotationQuaternion.createXrotation(0.5).eulerAngles(), E);
    assertArrayEquals(new double[] { 0, 0.5, 0 }, RotationQuaternion.createYrotation(0.5).eulerAnglesReverse(), E);
  }
}
