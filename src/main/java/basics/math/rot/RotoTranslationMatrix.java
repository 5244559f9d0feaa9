package basics.math.rot;

import basics.math.Matrix;

/**
 * Rototranslation whose rotation is held as a 3-by-3 matrix R, so a point p maps to R*p + t. The
 * matrix is assumed orthonormal: every inverse below uses the transpose in place of a real
 * inverse.
 */
public class RotoTranslationMatrix extends RotoTranslation
{
    /**
     * 3-by-3 rotation matrix.
     */
    protected double[][] rotation;

    public RotoTranslationMatrix()
    {
        // Identity rotation with zero translation, so rotoTranslate returns its input unchanged.
        rotation = Matrix.unitMatrix(3);
        translation = new double[3];
    }

    public RotoTranslationMatrix(double[] translation)
    {
        Matrix.checkIntegrity(translation, "translation", 3);
        rotation = Matrix.unitMatrix(3);
        // The array is stored by reference after the length check, so later changes by the caller
        // move this transform too.
        this.translation = translation;
    }

    /**
     * Create a new instance with the given rotation and translation interpreted
     * as: point 'before' multiplied by rotation + translation = point 'after'.
     */
    public RotoTranslationMatrix(double[][] rotation, double[] translation)
    {
        Matrix.checkIntegrity(translation, "translation", 3);
        Matrix.checkIntegrity(rotation, "rotation", 3, 3);
        // Both arrays are kept by reference; rotation is not checked for orthonormality, and the
        // inverse methods depend on that.
        this.rotation = rotation;
        this.translation = translation;
    }

    public RotoTranslationMatrix(RotoTranslation source)
    {
        // Copies from a matrix source are deep, so the new instance shares no arrays with the one
        // it was built from.
        if (source instanceof RotoTranslationMatrix) {
            RotoTranslationMatrix rtm = (RotoTranslationMatrix) source;
            this.translation = Matrix.cloneVector(rtm.translation);
            rotation = Matrix.cloneMatrix(rtm.rotation);
        } else if (source instanceof RotoTranslationQuaternion) {
            RotoTranslationQuaternion rtq = (RotoTranslationQuaternion) source;
            this.translation = Matrix.cloneVector(rtq.translation);
            // The quaternion is turned into its matrix form here; only the translation needs
            // cloning.
            rotation = rtq.rotation.rotationMatrix();
        } else
            throw new IllegalArgumentException("Don't know how the handle "
                + source.getClass().getName());
    }

    public RotoTranslationMatrix(double x, double y, double z, double xrot,
        double yrot, double zrot)
    {
        translation = new double[] { x, y, z };
        // rotation = rx * ry * rz
        double[][] rx = Matrix.rotationMatrix3DX(Math.sin(xrot), Math.cos(xrot));
        double[][] ry = Matrix.rotationMatrix3DY(Math.sin(yrot), Math.cos(yrot));
        double[][] rz = Matrix.rotationMatrix3DZ(Math.sin(zrot), Math.cos(zrot));
        // The product is rx*ry*rz, so applied to a column vector z turns first and x last. This
        // order is the reverse of fromReverseEulerAngles.
        rotation = Matrix.multiply(rx, ry);
        rotation = Matrix.multiply(rotation, rz);
    }

    /**
     * Create a matrix representing a rotation and translation interpreted as
     * 'reverse Euler angles' ve the sequence of transforms: R_3(-zrot) to align
     * the new z axis with the old z axis R_2(-yrot) to align the new y axis
     * with the old y axis R_1(-xrot) to align the new x axis with the old x
     * axis
     * 
     * @param x
     *            Translation in X.
     * @param y
     *            Translation in Y.
     * @param z
     *            Translation in Z.
     * @param xrot
     *            Rotation around x-axis as pos. rotation amgle.
     * @param yrot
     *            Rotation around y-axis as pos. rotation amgle.
     * @param zrot
     *            Rotation around z-axis as pos. rotation amgle.
     * @return A matrix representing the combination of the rotation and
     *         translation.
     */
    public static RotoTranslationMatrix fromReverseEulerAngles(double x,
        double y, double z, double xrot, double yrot, double zrot)
    {
        double[] translation = { x, y, z };
        // rotation = rz * ry * rx
        double[][] rx = Matrix.rotationMatrix3DX(Math.sin(xrot), Math.cos(xrot));
        double[][] ry = Matrix.rotationMatrix3DY(Math.sin(yrot), Math.cos(yrot));
        double[][] rz = Matrix.rotationMatrix3DZ(Math.sin(zrot), Math.cos(zrot));
        // return a new matrix with the combined rotation
        double[][] rotation = Matrix.multiply(Matrix.multiply(rz, ry), rx);
        return new RotoTranslationMatrix(rotation, translation);
    }

    /**
     * Construct a Rototranslation by combining two rototransformations.
     * 
     * @param t1
     *            First rototransformation.
     * @param t2
     *            Second rototransformation.
     */
    public RotoTranslationMatrix(RotoTranslation t1, RotoTranslation t2)
    {
        RotoTranslationMatrix m1;
        if (t1 instanceof RotoTranslationMatrix)
            m1 = (RotoTranslationMatrix) t1;
        else
            m1 = new RotoTranslationMatrix(t1);
        RotoTranslationMatrix m2;
        if (t2 instanceof RotoTranslationMatrix)
            m2 = (RotoTranslationMatrix) t2;
        else
            m2 = new RotoTranslationMatrix(t2);

        // combine
        rotation = Matrix.multiply(m2.rotation, m1.rotation);
        translation = Matrix.add(
            Matrix.multiply(m2.rotation, m1.translation), m2.translation);
    }

    /**
     * Rototransformation which is inverse of this.
     * 
     * @return The inverse rototransformation.
     */
    @Override
    public RotoTranslation inverse()
    {
        // Solving p' = R*p + t for p gives p = R^T*p' - R^T*t, so the inverse has rotation R^T and
        // translation R^T*(-t).
        double[][] r2 = Matrix.transpone(rotation);
        double[] t2 = Matrix.multiply(translation, -1);
        return new RotoTranslationMatrix(r2, Matrix.multiply(r2, t2));
    }

    /**
     * Performs a rototranslation of a single point p3: yields p3prime = r*p3 +
     * t with r being the rotation matrix and t a translation vector.
     * 
     * @param point
     *            Point to rotate and translatr.
     * @return The rotated point.
     */
    @Override
    public double[] rotoTranslate(double[] point)
    {
        Matrix.checkIntegrity(point, "point", 3);
        return Matrix.add(Matrix.multiply(rotation, point), translation);
    }

    /**
     * Performs a rotation of a single point p3: yields p3prime = r*point with
     * r being the rotation matrix and zero the translation vector.
     * 
     * @param point
     *            Point to rotate.
     * @return The rotated point.
     */
    @Override
    public double[] rotate(double[] point)
    {
        Matrix.checkIntegrity(point, "point", 3);
        return Matrix.multiply(rotation, point);
    }

    /**
     * Performs inverse rototranslation of a single point p3: yields p3 =
     * r^(-1)*(p3prime - t) with r being the rotation matrix and t a translation
     * vector.
     * 
     * @param pointPrime
     *            The point to be translanted to the point before the
     *            rotoTranslate().
     * @return The inverse-rotated point.
     * @pre M^(-1) = t(M) (transpose = inverse rotation)
     */
    @Override
    public double[] rotoTranslateInverse(double[] pointPrime)
    {
        Matrix.checkIntegrity(pointPrime, "point", 3);

        // P = R^(-1)*(Pprime - Tvector)
        // P = R^(T)*(Pprime - Tvector)

        // do it stepwise
        // subtract t vector
        double[] v2 = Matrix.sub(pointPrime, translation);

        // apply r^(-1)
        return Matrix.multiply(Matrix.transpone(rotation), v2);
    }

    /**
     * Performs inverse rotation of a single point p3: yields p3 =
     * r^(-1)*point with r being the rotation matrix.
     * 
     * @param pointPrime
     *            The point to be rotaded to the point before the rotate().
     * @return The inverse-rotated point.
     * @pre M^(-1) = t(M) (transpose = inverse rotation)
     */
    @Override
    public double[] rotateInverse(double[] pointPrime)
    {
        Matrix.checkIntegrity(pointPrime, "point", 3);
        return Matrix.multiply(Matrix.transpone(rotation), pointPrime);
    }

    /**
     * Returns the rotation matrix representation of the rototranslation.
     * 
     * @return A matrix representation.
     */
    @Override
    public double[][] getRotationMatrix()
    {
        // Returns the internal array, not a copy, so writing into it changes this transform.
        return rotation;
    }

    /**
     * Returns three rotation angles around x, y, then z-axes as Euler angles,
     * the array is arranged like: [x,y,z]<br>
     * The interpretation is like (in an array notation): pos1 =
     * rotz(angles[2])*roty(angles[1])*rotx(angles[0])*pos0 where pos0 and pos1
     * are column vectors.
     * 
     * @return Three x,y,z rotation angles in rad arranged in an array of 3
     *         doubles.
     * @see #getEulerAnglesReverse()
     * @see #fromReverseEulerAngles
     */
    @Override
    public double[] getEulerAngles()
    {
        return Matrix.eulerAngles(rotation);
    }

    /**
     * Returns three rotation angles around z, y, then x-axes as Euler angles,
     * the array is arranged like: [x,y,z]<br>
     * The interpretation is like (in an array notation): pos1 =
     * rotx(angles[0])*roty(angles[1])*rotz(angles[2])*pos0 where pos0 and pos1
     * are column vectors.
     * 
     * @return Three x,y,z rotation angles in rad arranged in an array of 3
     *         doubles.
     * @see #getEulerAngles()
     * @see #fromReverseEulerAngles
     */
    @Override
    public double[] getEulerAnglesReverse()
    {
        return Matrix.eulerAnglesReverse(rotation);
    }

    @Override
    public RotoTranslationQuaternion toRotoTranslationQuaternion()
    {
        // The translation array is passed on uncopied and ends up shared by both objects.
        return new RotoTranslationQuaternion(rotation, translation);
    }
}
