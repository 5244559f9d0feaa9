package basics.math.rot;

import basics.math.Matrix;

/**
 * A rototransaltion is transformation with a rotation and a translation. The
 * rotation is represented by a quaternion. For more details see class Matrix.
 * 
 * @see RotoTranslationMatrix
 */
public class RotoTranslationQuaternion extends RotoTranslation
{
    /**
     * Rotation as quaternion.
     */
    protected RotationQuaternion rotation;

    /**
     * Null rotation with zero translation, which is the identity transform.
     */
    public RotoTranslationQuaternion()
    {
        rotation = RotationQuaternion.createNullrotation();
        translation = new double[3];
    }

    public RotoTranslationQuaternion(double[] translation)
    {
        Matrix.checkIntegrity(translation, "translation", 3);
        rotation = RotationQuaternion.createNullrotation();
        this.translation = translation;
    }

    /**
     * Create a new instance with the given rotation and translation interpreted
     * as: point 'before' multiplied by rotation + translation = point 'after'.
     */
    public RotoTranslationQuaternion(double[][] rotation, double[] translation)
    {
        Matrix.checkIntegrity(translation, "translation", 3);
        // convert double[][] matrix to RotationQuaternion
        this.rotation = new RotationQuaternion(rotation);
        // Unlike the matrix class, the rotation matrix is not checked here before it is converted.
        this.translation = translation;
    }

    public RotoTranslationQuaternion(RotationQuaternion rotation,
        double[] translation)
    {
        Matrix.checkIntegrity(translation, "translation", 3);
        // The quaternion and the translation are both kept by reference.
        this.rotation = rotation;
        this.translation = translation;
    }

    /**
     * 
     * @param rotationQ
     *            Rotation quaternion as [q0,q1,q2,q3]
     * @param translation
     *            Translation as [x,y,z]
     */
    public RotoTranslationQuaternion(double[] rotationQ, double[] translation)
    {
        // Neither argument is checked for length here, unlike the constructors above.
        this.rotation = new RotationQuaternion(rotationQ);
        this.translation = translation;
    }

    public RotoTranslationQuaternion(double q0, double q1, double q2, double q3,
        double[] translation)
    {
        this.rotation = new RotationQuaternion(q0, q1, q2, q3);
        this.translation = translation;
    }

    public RotoTranslationQuaternion(RotoTranslation source)
    {
        if (source instanceof RotoTranslationQuaternion) {
            RotoTranslationQuaternion r = (RotoTranslationQuaternion) source;
            this.translation = Matrix.cloneVector(r.translation);
            // The quaternion object is shared with the source, while the translation is cloned.
            this.rotation = r.rotation;
        } else if (source instanceof RotoTranslationMatrix) {
            RotoTranslationMatrix rtm = (RotoTranslationMatrix) source;
            this.translation = Matrix.cloneVector(rtm.translation);
            this.rotation = new RotationQuaternion(rtm.rotation);
        } else
            throw new IllegalArgumentException("Don't know how the handle "
                + source.getClass().getName());
    }

    public RotoTranslationQuaternion(double x, double y, double z,
        double xrot, double yrot, double zrot)
    {
        translation = new double[] { x, y, z };

        RotationQuaternion rx = RotationQuaternion.createXrotation(xrot);
        RotationQuaternion ry = RotationQuaternion.createYrotation(yrot);
        RotationQuaternion rz = RotationQuaternion.createZrotation(zrot);

        // Applies rz first, then ry, then rx: the product rx*ry*rz of the six-argument
        // RotoTranslationMatrix constructor.
        rotation = new RotationQuaternion(rz, ry, rx);
    }

    /**
     * Construct a Rototranslation by combining two rototransformations.
     * 
     * @param t1
     *            First rototransformation.
     * @param t2
     *            Second rototransformation.
     */
    public RotoTranslationQuaternion(RotoTranslation t1, RotoTranslation t2)
    {
        RotoTranslationQuaternion m1;
        if (t1 instanceof RotoTranslationQuaternion)
            m1 = (RotoTranslationQuaternion) t1;
        else
            m1 = new RotoTranslationQuaternion(t1);
        RotoTranslationQuaternion m2;
        if (t2 instanceof RotoTranslationQuaternion)
            m2 = (RotoTranslationQuaternion) t2;
        else
            m2 = new RotoTranslationQuaternion(t2);

        // combine
        rotation = new RotationQuaternion(m1.rotation, m2.rotation);
        
        translation = Matrix.add(
            m2.rotation.rotate(m1.translation), m2.translation);
    }

    public double[] quaternion()
    {
        return rotation.quaternion();
    }

    public double[] rotationAngleAndAxis()
    {
        return rotation.rotationAngleAndAxis();
    }

    /**
     * Rototransformation which is inverse of this.
     * 
     * @return The inverse rototransformation.
     */
    @Override
    public RotoTranslation inverse()
    {
        // Uses the same algebra as the matrix inverse: the new translation is q^-1 applied to -t.
        RotationQuaternion q2 = rotation.inverse();
        double[] t2 = Matrix.multiply(translation, -1);
        return new RotoTranslationQuaternion(q2, q2.rotate(t2));
    }

    /**
     * Performs a rototranslation of a single point p3: yields p3prime = r*p3 +
     * t with r being the rotation and t a translation vector.
     * 
     * @param point
     *            Point to rotate and translatr.
     * @return The rotated point.
     */
    @Override
    public double[] rotoTranslate(double[] point)
    {
        Matrix.checkIntegrity(point, "point", 3);
        return Matrix.add(rotation.rotate(point), translation);
    }

    /**
     * Performs a rotation of a single point p3: yields p3prime = r*point with
     * r being the rotation and zero the translation vector.
     * 
     * @param point
     *            Point to rotate.
     * @return The rotated point.
     */
    @Override
    public double[] rotate(double[] point)
    {
        Matrix.checkIntegrity(point, "point", 3);
        return rotation.rotate(point);
    }

    /**
     * Performs inverse rototranslation of a single point p3: yields p3 =
     * r^(-1)*(p3prime - t) with r being the rotation and t a translation
     * vector.
     * 
     * @param pointPrime
     *            The point to be translanted to the point before the
     *            rotoTranslate().
     * @return The inverse-rotated point.
     */
    @Override
    public double[] rotoTranslateInverse(double[] pointPrime)
    {
        Matrix.checkIntegrity(pointPrime, "point", 3);

        // P = R^(-1)*(Pprime - Tvector)
        // do it stepwise
        // subtract t vector
        double[] v2 = Matrix.sub(pointPrime, translation);
        // apply r^(-1)
        return rotation.rotateInverse(v2);
    }

    /**
     * Performs inverse rotation of a single point p3: yields p3 =
     * r^(-1)*point with r being the rotation.
     * 
     * @param pointPrime
     *            The point to be rotaded to the point before the rotate().
     * @return The inverse-rotated point.
     */
    @Override
    public double[] rotateInverse(double[] pointPrime)
    {
        Matrix.checkIntegrity(pointPrime, "point", 3);
        return rotation.rotateInverse(pointPrime);
    }

    /**
     * Returns the rotation matrix representation of the rototranslation.
     * 
     * @return A matrix representation.
     */
    @Override
    public double[][] getRotationMatrix()
    {
        return rotation.rotationMatrix();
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
     */
    @Override
    public double[] getEulerAngles()
    {
        return rotation.eulerAngles();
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
     */
    @Override
    public double[] getEulerAnglesReverse()
    {
        return rotation.eulerAnglesReverse();
    }

    @Override
    public RotoTranslationMatrix toRotoTranslationMatrix()
    {
        // The translation array is shared with the new matrix instance.
        return new RotoTranslationMatrix(rotation.rotationMatrix(), translation);
    }
}
