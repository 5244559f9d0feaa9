/*
 * Abstract 3D roto-translation, a rotation plus a translation, in one of two representations
 * chosen by a mode constant: matrix-backed or quaternion-backed. The static create overloads
 * validate the mode and dispatch to the matching subclass constructor, defaulting to the matrix
 * form. Homogeneous 4x4 matrices and Denavit-Hartenberg parameters are converted both ways through
 * the abstract getRotationMatrix and through getTranslation. Because of that, these conversions
 * work the same for either subclass.
 */
package basics.math.rot;

import basics.math.Matrix;

public abstract class RotoTranslation {

  /**
   * The mode values are 1 and 2, with no gap, and checkMode relies on that when it tests a range.
   */
  public final static int MODE_MATRIX = 1;
  public final static int MODE_QUATERNION = 2;
  public final static int MODE_DEFAULT = MODE_MATRIX;

  /**
   * getTranslation returns this array, and getHomogeneousMatrix reads its first three entries as
   * x, y and z.
   */
  protected double[] translation;

  public static RotoTranslation create() {
    return create(MODE_DEFAULT);
  }

  public static RotoTranslation create(int mode) {
    // checkMode throws for any value outside 1..2, so the null default branch here and in the
    // other switches is not reached.
    checkMode(mode);
    switch (mode) {
    case MODE_MATRIX:
      return new RotoTranslationMatrix();
    case MODE_QUATERNION:
      return new RotoTranslationQuaternion();
    default:
      return null;
    }
  }

  public static RotoTranslation create(double[] currpos) {
    return create(currpos, MODE_DEFAULT);
  }

  public static RotoTranslation create(double[] currpos, int mode) {
    checkMode(mode);
    switch (mode) {
    case MODE_MATRIX:
      return new RotoTranslationMatrix(currpos);
    case MODE_QUATERNION:
      return new RotoTranslationQuaternion(currpos);
    default:
      return null;
    }
  }

  public static RotoTranslation create(double[][] rotation_matrix, double[] translation) {
    return create(rotation_matrix, translation, MODE_DEFAULT);
  }

  public static RotoTranslation create(double[][] rotation_matrix, double[] translation, int mode) {
    checkMode(mode);
    switch (mode) {
    case MODE_MATRIX:
      return new RotoTranslationMatrix(rotation_matrix, translation);
    case MODE_QUATERNION:
      return new RotoTranslationQuaternion(rotation_matrix, translation);
    default:
      return null;
    }
  }

  public static RotoTranslation create(double transx, double transy, double transz, double rotx,
      double roty, double rotz) {
    return create(transx, transy, transz, rotx, roty, rotz, MODE_DEFAULT);
  }

  public static RotoTranslation create(double transx, double transy, double transz, double rotx,
      double roty, double rotz, int mode) {
    checkMode(mode);
    switch (mode) {
    case MODE_MATRIX:
      return new RotoTranslationMatrix(transx, transy, transz, rotx, roty, rotz);
    case MODE_QUATERNION:
      return new RotoTranslationQuaternion(transx, transy, transz, rotx, roty, rotz);
    default:
      return null;
    }
  }

  public static RotoTranslation create(RotoTranslation rpc1, RotoTranslation rpc2) {
    return create(rpc1, rpc2, MODE_DEFAULT);
  }

  public static RotoTranslation create(RotoTranslation rpc1, RotoTranslation rpc2, int mode) {
    checkMode(mode);
    switch (mode) {
    case MODE_MATRIX:
      return new RotoTranslationMatrix(rpc1, rpc2);
    case MODE_QUATERNION:
      return new RotoTranslationQuaternion(rpc1, rpc2);
    default:
      return null;
    }
  }

  public static RotoTranslation create(RotoTranslation rpc1) {
    return create(rpc1, MODE_DEFAULT);
  }

  public static RotoTranslation create(RotoTranslation rpc1, int mode) {
    checkMode(mode);
    switch (mode) {
    case MODE_MATRIX:
      return new RotoTranslationMatrix(rpc1);
    case MODE_QUATERNION:
      return new RotoTranslationQuaternion(rpc1);
    default:
      return null;
    }
  }

  public static RotoTranslation createFromDenavitHartenbergParameters(double theta, double d,
      double a, double alpha) {
    return createFromDenavitHartenbergParameters(theta, d, a, alpha, MODE_DEFAULT);
  }

  public static RotoTranslation createFromDenavitHartenbergParameters(double theta, double d,
      double a, double alpha, int mode) {
    checkMode(mode);
    // The parameters are first turned into a 4x4 homogeneous matrix, which is then split like any
    // other homogeneous input.
    double[][] h = Matrix.homogeneousMatrixFromDenavitHartenbergParameters(theta, d, a, alpha);
    return createFromHomogeneousMatrix(h, mode);
  }

  public static RotoTranslation createFromHomogeneousMatrix(double[][] homogeneous_matrix) {
    return createFromHomogeneousMatrix(homogeneous_matrix, MODE_DEFAULT);
  }

  public static RotoTranslation createFromHomogeneousMatrix(double[][] homogeneous_matrix, int mode) {
    checkMode(mode);
    Matrix.checkIntegrity(homogeneous_matrix, "homogeneous", 4, 4);
    // The bottom row must be (0, 0, 0, 1) within 1e-10; otherwise the matrix is not a plain
    // rotation plus translation and cannot be split into the two parts.
    if (Math.abs(homogeneous_matrix[3][0]) > 1e-10)
      throw new IllegalArgumentException("Homogenous matrix must have m41=0, but it is "
          + homogeneous_matrix[3][0]);
    if (Math.abs(homogeneous_matrix[3][1]) > 1e-10)
      throw new IllegalArgumentException("Homogenous matrix must have m42=0, but it is "
          + homogeneous_matrix[3][1]);
    if (Math.abs(homogeneous_matrix[3][2]) > 1e-10)
      throw new IllegalArgumentException("Homogenous matrix must have m43=0, but it is "
          + homogeneous_matrix[3][2]);
    if (Math.abs(homogeneous_matrix[3][3] - 1) > 1e-10)
      throw new IllegalArgumentException("Homogenous matrix must have m44=1, but it is "
          + homogeneous_matrix[3][3]);
    // The upper-left 3x3 block becomes the rotation, and rows 0 to 2 of the fourth column become
    // the translation.
    return create(Matrix.copyFrom(homogeneous_matrix, 0, 0, 3, 3), new double[] {
        homogeneous_matrix[0][3], homogeneous_matrix[1][3], homogeneous_matrix[2][3] }, mode);
  }

  private static void checkMode(int mode) {
    // Any int other than the two defined modes is rejected here, before any object is built.
    if (mode < MODE_MATRIX || mode > MODE_QUATERNION)
      throw new IllegalArgumentException("Illegal mode " + mode);
  }

  public abstract RotoTranslation inverse();

  public abstract double[] rotoTranslate(double[] vector);

  public abstract double[] rotate(double[] vector);

  public abstract double[] rotoTranslateInverse(double[] vector);

  public abstract double[] rotateInverse(double[] vector);

  /**
   * Returns the stored array itself, not a copy, so a caller writing into it changes this
   * roto-translation.
   */
  public double[] getTranslation() {
    return translation;
  }

  public abstract double[][] getRotationMatrix();

  public abstract double[] getEulerAngles();

  public abstract double[] getEulerAnglesReverse();

  public double[][] getHomogeneousMatrix() {
    // A new array starts all zero, so only [3][3] has to be set to get the bottom row (0, 0, 0,
    // 1).
    double[][] h = new double[4][4];
    Matrix.copyInto(h, 0, 0, getRotationMatrix());
    double[] d = getTranslation();
    h[0][3] = d[0];
    h[1][3] = d[1];
    h[2][3] = d[2];
    h[3][3] = 1.0;
    return h;
  }

  /**
   * Returns {theta, d, a, alpha}, the same order as the arguments of
   * createFromDenavitHartenbergParameters.
   */
  public double[] getDenavitHartenbergParameters(boolean assume_DH_roto_translation) {
    double[][] rot = getRotationMatrix();
    double[] translation = getTranslation();
    double theta;
    double alpha;
    double d;
    double a;
    try {
      // The parameters are read back assuming the matrix has the standard Denavit-Hartenberg form:
      // cos(theta) and sin(theta) at [0][0] and [1][0], sin(alpha) and cos(alpha) at [2][1] and
      // [2][2], d at the z translation, and a from the x or y translation as a*cos(theta) or
      // a*sin(theta). atan2 keeps the quadrant of theta and alpha.
      theta = Math.atan2(rot[1][0], rot[0][0]);
      alpha = Math.atan2(rot[2][1], rot[2][2]);
      d = translation[2];
      // a is divided by the larger of cos(theta) and sin(theta), so theta 0 gives a as well.
      a = Math.abs(rot[1][0]) > Math.abs(rot[0][0]) ? translation[1] / rot[1][0] : translation[0] / rot[0][0];
    }
    catch (Exception e) {
      // Any runtime failure while reading the arrays, such as an index past the end of a too-short
      // array, is rethrown as IllegalArgumentException carrying the cause's message.
      throw new IllegalArgumentException("Error computing Denavit-Hartenberg parameters ("
          + e.getMessage() + ")");
    }
    // NaN can still arise from NaN entries in the rotation or translation. It can also arise from
    // 0/0, when rot[0][0], rot[1][0] and translation[0] are all zero. Each case is reported by
    // name.
    if (Double.isNaN(theta))
      throw new IllegalArgumentException(
          "Error computing Denavit-Hartenberg parameters (theta is NaN)");
    if (Double.isNaN(alpha))
      throw new IllegalArgumentException(
          "Error computing Denavit-Hartenberg parameters (alpha is NaN)");
    if (Double.isNaN(d))
      throw new IllegalArgumentException(
          "Error computing Denavit-Hartenberg parameters (d is NaN)");
    if (Double.isNaN(a))
      throw new IllegalArgumentException(
          "Error computing Denavit-Hartenberg parameters (a is NaN)");

    // A round trip through the Denavit-Hartenberg matrix, with a tolerance of 1e-5, confirms that
    // the matrix really has Denavit-Hartenberg form.
    if (assume_DH_roto_translation) {
      double[][] trans = Matrix.homogeneousMatrixFromDenavitHartenbergParameters(theta, d, a, alpha);
      for (int ir = 0; ir < 3; ir++)
        for (int ic = 0; ic < 3; ic++)
          if (Math.abs(rot[ir][ic] - trans[ir][ic]) > 1e-5)
            throw new IllegalArgumentException(
                "Roto-translation does not seemed to be a Denavit-Hartenberg roto-translation ("
                    + "different rot[" + ir + "][" + ic + "])");
      // The translation is compared with the fourth column of the rebuilt matrix, trans[ir][3],
      // using the same 1e-5 tolerance.
      for (int ir = 0; ir < 3; ir++)
        if (Math.abs(translation[ir] - trans[ir][3]) > 1e-5)
          throw new IllegalArgumentException(
              "Roto-translation does not seemed to be a Denavit-Hartenberg roto-translation ("
                  + "different translation[" + ir + "])");
    }

    return new double[] { theta, d, a, alpha };
  }

  /**
   * An object already of the requested type is returned itself, without a copy.
   */
  public RotoTranslationQuaternion toRotoTranslationQuaternion() {
    if (this instanceof RotoTranslationQuaternion)
      return (RotoTranslationQuaternion) this;
    if (this instanceof RotoTranslationMatrix)
      return toRotoTranslationQuaternion();
    throw new IllegalArgumentException("Don't know how to convert " + this.getClass().getName()
        + " to RotoTranslationQuaternion");
  }

  /**
   * As with the quaternion conversion, an object of the matching type is returned as it is.
   */
  public RotoTranslationMatrix toRotoTranslationMatrix() {
    if (this instanceof RotoTranslationMatrix)
      return (RotoTranslationMatrix) this;
    if (this instanceof RotoTranslationQuaternion)
      return toRotoTranslationMatrix();
    throw new IllegalArgumentException("Don't know how to convert " + this.getClass().getName()
        + " to RotoTranslationMatrix");
  }

}
