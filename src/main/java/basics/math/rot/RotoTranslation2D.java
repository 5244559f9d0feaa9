/*
 * Represents a 2D roto-translation as a 2x2 rotation matrix R and a translation vector t, which
 * maps a point v to R·v + t. The inverse mappings use the transpose of R as its inverse, which is
 * correct only when R is orthogonal.
 */
package basics.math.rot;

import basics.math.Matrix;

public class RotoTranslation2D {

  private double[] translation;
  private double[][] rotation;

  public RotoTranslation2D() {
    translation = new double[] { 0, 0 };
    rotation = Matrix.unitMatrix(2);
  }

  public RotoTranslation2D(double transx, double transy) {
    translation = new double[] { transx, transy };
    Matrix.checkIntegrity(translation, "translation", 2);
    rotation = Matrix.unitMatrix(2);
  }

  public RotoTranslation2D(double transx, double transy, double rotphi) {
    translation = new double[] { transx, transy };
    rotation = Matrix.rotationMatrix2D(Math.sin(rotphi), Math.cos(rotphi));
    Matrix.checkIntegrity(translation, "translation", 2);
    Matrix.checkIntegrity(rotation, "rotation", 2, 2);
  }

  public RotoTranslation2D(double[][] rotation, double[] translation) {
    Matrix.checkIntegrity(translation, "translation", 2);
    Matrix.checkIntegrity(rotation, "rotation", 2, 2);
    // The arrays are stored as given, not copied, so later changes by the caller show up here; the
    // copy constructor clones instead.
    this.rotation = rotation;
    this.translation = translation;
  }

  public RotoTranslation2D(RotoTranslation2D rpc) {
    this.translation = Matrix.cloneVector(rpc.translation);
    this.rotation = Matrix.cloneMatrix(rpc.rotation);
  }

  // composition: first rpc1, then rpc2
  public RotoTranslation2D(RotoTranslation2D rpc1, RotoTranslation2D rpc2) {
    // R = R2·R1 and t = R2·t1 + t2, so rotoTranslate gives R2·(R1·v + t1) + t2.
    this.rotation = Matrix.multiply(rpc2.rotation, rpc1.rotation);
    this.translation = Matrix
        .add(Matrix.multiply(rpc2.rotation, rpc1.translation), rpc2.translation);
  }

  public RotoTranslation2D inverse() {
    // The inverse of v → R·v + t is v → Rᵀ·v − Rᵀ·t. Example: a 90° turn with t = (1, 0) inverts
    // to a −90° turn with translation (0, 1).
    double[][] rot_inv = Matrix.transpone(rotation);
    double[] negtrans = Matrix.multiply(translation, -1);
    return new RotoTranslation2D(rot_inv, Matrix.multiply(rot_inv, negtrans));
  }

  public double[] rotoTranslate(double[] v) {
    Matrix.checkIntegrity(v, "point", 2);
    return Matrix.add(Matrix.multiply(rotation, v), translation);
  }

  public double[] rotoTranslate(double vx, double vy) {
    return rotoTranslate(new double[] { vx, vy });
  }

  public double[] rotate(double[] v) {
    Matrix.checkIntegrity(v, "point", 2);
    return Matrix.multiply(rotation, v);
  }

  public double[] rotate(double vx, double vy) {
    return rotate(new double[] { vx, vy });
  }

  public double[] rotoTranslateInverse(double[] v) {
    Matrix.checkIntegrity(v, "point", 2);
    // The translation is removed before the inverse rotation, the reverse of the order in
    // rotoTranslate.
    double[] shifted = Matrix.sub(v, translation);
    return Matrix.multiply(Matrix.transpone(rotation), shifted);
  }

  public double[] rotoTranslateInverse(double vx, double vy) {
    return rotoTranslateInverse(new double[] { vx, vy });
  }

  public double[] rotateInverse(double[] v) {
    Matrix.checkIntegrity(v, "point", 2);
    return Matrix.multiply(Matrix.transpone(rotation), v);
  }

  public double[] rotateInverse(double vx, double vy) {
    return rotateInverse(new double[] { vx, vy });
  }

  public double[] getTranslation() {
    return translation;
  }

  public double[][] getRotationMatrix() {
    return rotation;
  }

  /**
   * atan2 of the sine at [1][0] and the cosine at [0][0] gives (−π, π], so a 3π/2 turn comes back
   * as −π/2.
   */
  public double getAngle() {
    return Math.atan2(rotation[1][0], rotation[0][0]);
  }

}
