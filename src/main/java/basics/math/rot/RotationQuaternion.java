/*
 * Represents a 3D rotation as a quaternion, stored as cos(angle/2) plus the axis scaled by
 * sin(angle/2), and converts between that form, axis-angle, rotation matrices and Euler angles. A
 * quaternion can be built from an angle and axis, from a raw 4-array or from a 3x3 matrix. It can
 * also be composed from two or three others through hamiltonProduct. Vectors are rotated as
 * q·(0,v)·q̄, and hamiltonProductIJK keeps only the vector part of the second product. inverse,
 * rotateInverse and rotationMatrix use the conjugate as the inverse, which holds only for unit
 * quaternions.
 */
package basics.math.rot;

import basics.math.Matrix;

public class RotationQuaternion {

  /**
   * Scalar part, cos(angle/2): 1 for the null rotation and 0 for a half turn.
   */
  private double costhetahalf;
  /**
   * The three vector parts are the unit axis components multiplied by sin(angle/2).
   */
  private double rotxsin;
  private double rotysin;
  private double rotzsin;

  private static final double ETA = 0.0;

  private RotationQuaternion() {
  }

  public RotationQuaternion(double rotangle, double rotx, double roty, double rotz) {
    if (Double.isNaN(rotangle) || Double.isNaN(rotx) || Double.isNaN(roty) || Double.isNaN(rotz))
      throw new IllegalArgumentException("None of the arguments must be NaN (" + rotangle
          + "/" + rotx + "/" + roty + "/" + rotz + ")");

    double rotxn;
    double rotyn;
    double rotzn;
    // Below 1e-10 (10E-11) the angle counts as zero and the axis is ignored, so even a zero axis
    // gives the quaternion (cos(angle/2), 0, 0, 0).
    if (Math.abs(rotangle) > 10E-11) {
      double rotlen = Math.sqrt(rotx * rotx + roty * roty + rotz * rotz);
      // A non-zero angle needs an axis that can be normalised; a length under 1e-10 would blow up
      // the division below.
      if (rotlen < 10E-11)
        throw new IllegalArgumentException("Rotation vector " + rotx + "/" + roty + "/" + rotz
            + " is too small");
      rotxn = rotx / rotlen;
      rotyn = roty / rotlen;
      rotzn = rotz / rotlen;
    }
    else {
      rotxn = 0;
      rotyn = 0;
      rotzn = 0;
    }
    // Example: angle π/2 about (0, 0, 2) normalises to axis (0, 0, 1) and yields (0.7071, 0, 0,
    // 0.7071).
    double anglehalf = rotangle / 2.0;
    double sinhalf = Math.sin(anglehalf);
    costhetahalf = Math.cos(anglehalf);
    rotxsin = sinhalf * rotxn;
    rotysin = sinhalf * rotyn;
    rotzsin = sinhalf * rotzn;
  }

  public RotationQuaternion(double[] quaternion) {
    // The order is scalar first, then x, y, z, and the values are stored without normalising.
    Matrix.checkIntegrity(quaternion, "quaternion", 4);
    costhetahalf = quaternion[0];
    rotxsin = quaternion[1];
    rotysin = quaternion[2];
    rotzsin = quaternion[3];
  }

  public double[] quaternion() {
    return new double[] { costhetahalf, rotxsin, rotysin, rotzsin };
  }

  public double[] rotationAngleAndAxis() {
    // acos gives an angle in [0, 2π]; a scalar part pushed slightly outside [-1, 1] by rounding
    // makes acos return NaN.
    double rotangle = 2.0 * Math.acos(costhetahalf);
    double rotlen = Math.sqrt(rotxsin * rotxsin + rotysin * rotysin + rotzsin * rotzsin);
    // A zero vector part (null rotation) has no defined axis, so the axis comes back as zeros.
    if (rotlen == 0)
      return new double[] { rotangle, 0, 0, 0 };
    double rotxn = rotxsin / rotlen;
    double rotyn = rotysin / rotlen;
    double rotzn = rotzsin / rotlen;
    if (rotangle < 0) {
      rotxn = -rotxn;
      rotyn = -rotyn;
      rotzn = -rotzn;
    }
    return new double[] { rotangle, rotxn, rotyn, rotzn };
  }

  /**
   * @return Euler angles
   * @see Matrix#eulerAngles
   */
  public double[] eulerAngles() {
    return Matrix.eulerAngles(rotationMatrix());
  }

  /**
   * Calculate Euler Angles back in the outside rotation matrix M_XYZ configuration.
   * 
   * @return Euler angles
   * @see Matrix#eulerAnglesReverse
   */
  public double[] eulerAnglesReverse() {
    return Matrix.eulerAnglesReverse(rotationMatrix());
  }

  /**
   * The product q2·q1 gives a rotation that applies q1 first and then q2.
   */
  public RotationQuaternion(RotationQuaternion q1, RotationQuaternion q2) {
    double[] r = hamiltonProduct(q2.costhetahalf, q2.rotxsin, q2.rotysin, q2.rotzsin,
        q1.costhetahalf, q1.rotxsin, q1.rotysin, q1.rotzsin);
    costhetahalf = r[0];
    rotxsin = r[1];
    rotysin = r[2];
    rotzsin = r[3];
  }

  public RotationQuaternion(RotationQuaternion q1, RotationQuaternion q2, RotationQuaternion q3) {
    double[] r12 = hamiltonProduct(q2.costhetahalf, q2.rotxsin, q2.rotysin, q2.rotzsin,
        q1.costhetahalf, q1.rotxsin, q1.rotysin, q1.rotzsin);
    // Multiplying q3 onto the left of q2·q1 gives q3·q2·q1, so q1 acts first and q3 last.
    double[] r = hamiltonProduct(q3.costhetahalf, q3.rotxsin, q3.rotysin, q3.rotzsin, r12[0],
        r12[1], r12[2], r12[3]);
    costhetahalf = r[0];
    rotxsin = r[1];
    rotysin = r[2];
    rotzsin = r[3];
  }

  /**
   * The component magnitudes come from the diagonal and the signs from the off-diagonal
   * differences; for a matrix that is not a rotation, sqrt_ may reject a negative argument.
   */
  public RotationQuaternion(double[][] rotation_matrix) {
    Matrix.checkIntegrity(rotation_matrix, "rotation matrix", 3, 3);
    double[][] m = rotation_matrix;
    double m11 = m[0][0];
    double m21 = m[1][0];
    double m31 = m[2][0];
    double m12 = m[0][1];
    double m22 = m[1][1];
    double m32 = m[2][1];
    double m13 = m[0][2];
    double m23 = m[1][2];
    double m33 = m[2][2];

    // sign combinations of the diagonal elements

    double p1 = m11 + m22 + m33;
    double p2 = m11 + m22 - m33;
    double p3 = m11 - m22 - m33;
    double p4 = m11 - m22 + m33;
    double p5 = -m11 - m22 - m33;
    double p6 = -m11 - m22 + m33;
    double p7 = -m11 + m22 - m33;
    double p8 = -m11 + m22 + m33;

    // squared sums and differences of the off-diagonal elements

    double y1 = m32 + m23;
    double y1_2 = y1 * y1;
    double y2 = m32 - m23;
    double y2_2 = y2 * y2;
    double y3 = m21 + m12;
    double y3_2 = y3 * y3;
    double y4 = m21 - m12;
    double y4_2 = y4 * y4;
    double y5 = m31 + m13;
    double y5_2 = y5 * y5;
    double y6 = m31 - m13;
    double y6_2 = y6 * y6;

    // Each component uses the diagonal formula when its sign combination is positive and the
    // off-diagonal squares otherwise, which avoids the root of a tiny or negative value. Example:
    // the identity matrix has p1 = 3, so costhetahalf = 0.5·sqrt(4) = 1. For it p3 = -1, so
    // rotxsin takes the second form, where every y term is 0, giving 0.
    if (p1 > 0)
      costhetahalf = 0.5 * sqrt_(1.0 + p1);
    else
      costhetahalf = 0.5 * sqrt_((y2_2 + y6_2 + y4_2) / (3.0 + p5));

    if (p3 > 0)
      rotxsin = 0.5 * sqrt_(1.0 + p3);
    else
      rotxsin = 0.5 * sqrt_((y2_2 + y3_2 + y5_2) / (3.0 + p8));

    if (p7 > 0)
      rotysin = 0.5 * sqrt_(1.0 + p7);
    else
      rotysin = 0.5 * sqrt_((y6_2 + y3_2 + y1_2) / (3.0 + p4));

    if (p6 > 0)
      rotzsin = 0.5 * sqrt_(1.0 + p6);
    else
      rotzsin = 0.5 * sqrt_((y4_2 + y5_2 + y1_2) / (3.0 + p2));

    // determine the signs of the vector part
    if (m32 < m23)
      rotxsin = -rotxsin;
    if (m13 < m31)
      rotysin = -rotysin;
    if (m21 < m12)
      rotzsin = -rotzsin;
    // A half turn leaves these differences at zero: the signs then follow the off-diagonal sums
    // (4xy, 4xz, 4yz), taken relative to the largest component, which stays positive.
    if (costhetahalf < 1e-10) {
      double x = Math.abs(rotxsin), y = Math.abs(rotysin), z = Math.abs(rotzsin);
      // Example: a half turn about (0, 1, 1)/√2 gives x = 0 and y = z ≈ 0.7071. The y branch is
      // taken, so rotysin stays positive and rotzsin takes the sign of y1 = m32 + m23 = 4yz > 0.
      if (x >= y && x >= z) {
        rotxsin = x;
        rotysin = Math.copySign(y, y3);
        rotzsin = Math.copySign(z, y5);
      }
      else if (y >= z) {
        rotxsin = Math.copySign(x, y3);
        rotysin = y;
        rotzsin = Math.copySign(z, y1);
      }
      else {
        rotxsin = Math.copySign(x, y5);
        rotysin = Math.copySign(y, y1);
        rotzsin = z;
      }
    }
  }

  /**
   * Negative arguments throw here instead of letting Math.sqrt return NaN.
   */
  private double sqrt_(double x) {
    if (x < 0)
      throw new IllegalArgumentException("sqr arg must not be negative, but is " + x);
    return Math.sqrt(x);
  }

  public static RotationQuaternion createNullrotation() {
    return new RotationQuaternion(0, 1, 0, 0);
  }

  public static RotationQuaternion createXrotation(double x) {
    return new RotationQuaternion(x, 1, 0, 0);
  }

  public static RotationQuaternion createYrotation(double y) {
    return new RotationQuaternion(y, 0, -1, 0);
  }

  public static RotationQuaternion createZrotation(double z) {
    return new RotationQuaternion(z, 0, 0, 1);
  }

  /**
   * Computes q·(0, v)·q̄, whose scalar part is zero for a unit q, so only x, y, z are returned.
   * Example: createZrotation(π/2) maps (1, 0, 0) to (0, 1, 0).
   */
  public double[] rotate(double x, double y, double z) {
    double[] ll = hamiltonProduct(costhetahalf, rotxsin, rotysin, rotzsin, 0, x, y, z);
    return hamiltonProductIJK(ll[0], ll[1], ll[2], ll[3], costhetahalf, -rotxsin, -rotysin,
        -rotzsin);
  }

  /**
   * Uses q̄·(0, v)·q, the rotation by the conjugate, which undoes rotate for a unit quaternion.
   */
  public double[] rotateInverse(double x, double y, double z) {
    double[] ll = hamiltonProduct(costhetahalf, -rotxsin, -rotysin, -rotzsin, 0, x, y, z);
    return hamiltonProductIJK(ll[0], ll[1], ll[2], ll[3], costhetahalf, rotxsin, rotysin, rotzsin);
  }

  public double[] rotate(double[] v) {
    return rotate(v[0], v[1], v[2]);
  }

  public double[] rotateInverse(double[] v) {
    return rotateInverse(v[0], v[1], v[2]);
  }

  // convert the quaternion into the equivalent rotation matrix

  public double[][] rotationMatrix() {
    // The formula assumes a unit quaternion; for any other length the matrix is scaled by the
    // squared norm and is not orthogonal.
    double a = costhetahalf;
    double a2 = a * a;
    double b = rotxsin;
    double b2 = b * b;
    double c = rotysin;
    double c2 = c * c;
    double d = rotzsin;
    double d2 = d * d;

    double ab = costhetahalf * rotxsin;
    double ac = costhetahalf * rotysin;
    double ad = costhetahalf * rotzsin;
    double bc = rotxsin * rotysin;
    double bd = rotxsin * rotzsin;
    double cd = rotysin * rotzsin;

    return new double[][] {
        { a2 + b2 - c2 - d2, 2.0 * (bc - ad), 2.0 * (bd + ac) },
        { 2.0 * (bc + ad), a2 - b2 + c2 - d2, 2.0 * (cd - ab) },
        { 2.0 * (bd - ac), 2.0 * (cd + ab), a2 - b2 - c2 + d2 } };
  }

  /**
   * Only the vector part is negated (the conjugate); the private no-argument constructor skips the
   * checks and normalisation of the public ones.
   */
  public RotationQuaternion inverse() {
    RotationQuaternion r = new RotationQuaternion();
    r.costhetahalf = costhetahalf;
    r.rotxsin = -rotxsin;
    r.rotysin = -rotysin;
    r.rotzsin = -rotzsin;
    return r;
  }

  /**
   * Returns a·b as (scalar, i, j, k), with both quaternions given scalar first; the product is not
   * commutative. Example: a = (0,1,0,0) and b = (0,0,1,0), that is i·j, give (0, 0, 0, 1) = k.
   */
  public static double[] hamiltonProduct(double a0, double a1, double a2, double a3, double b0,
      double b1, double b2, double b3) {
    return new double[] { a0 * b0 - a1 * b1 - a2 * b2 - a3 * b3, a0 * b1 + a1 * b0 + a2 * b3 - a3
        * b2, a0 * b2 - a1 * b3 + a2 * b0 + a3 * b1, a0 * b3 + a1 * b2 - a2 * b1 + a3 * b0 };
  }

  /**
   * The three vector terms of hamiltonProduct without the scalar term, for rotate, which needs
   * only the vector part.
   */
  public static double[] hamiltonProductIJK(double a0, double a1, double a2, double a3, double b0,
      double b1, double b2, double b3) {
    return new double[] { a0 * b1 + a1 * b0 + a2 * b3 - a3 * b2, a0 * b2 - a1 * b3 + a2 * b0 + a3
        * b1, a0 * b3 + a1 * b2 - a2 * b1 + a3 * b0 };
  }

}
