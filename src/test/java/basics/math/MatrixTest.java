/*
 * Checks the static helpers of Matrix against small cases worked out by hand: vector and matrix
 * arithmetic, copying, rotation and Euler-angle matrices, a Denavit-Hartenberg transform, the
 * linear solvers and the argument checks. Each test builds fixed arrays, calls one helper and
 * compares the result, with the tolerance E wherever rounding can enter and exactly where only
 * small integers occur. The Euler-angle checks build their matrices through RotoTranslationMatrix
 * in both angle orders, so they also hold that class to the same conventions as Matrix.
 */
package basics.math;

import static org.junit.jupiter.api.Assertions.*;

import basics.math.rot.RotoTranslationMatrix;
import org.junit.jupiter.api.Test;

class MatrixTest
{
    /**
     * Tolerance for results that pass through square roots, trigonometry or division.
     */
    static final double E = 1e-12;

    /**
     * Compares row count first, then each row within E, so a matrix with a missing or extra row
     * fails before any element is read.
     */
    static void eq(double[][] expected, double[][] actual)
    {
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) assertArrayEquals(expected[i], actual[i], E);
    }

    @Test
    void l1MatrixVectorAlgebra()
    {
        double[] a = {1, 2, 3}, b = {4, 5, 6};
        assertArrayEquals(new double[]{5, 7, 9}, Matrix.add(a, b));
        // Adds any number of vectors component by component: {1,2,3}+{4,5,6}+{4,5,6}+{-3,-3,-3}
        // gives {6,9,12}.
        assertArrayEquals(new double[]{6, 9, 12}, Matrix.add(a, b, b, new double[]{-3, -3, -3}));
        assertArrayEquals(new double[]{3, 3, 3}, Matrix.sub(b, a));
        assertArrayEquals(new double[]{2, 4, 6}, Matrix.multiply(a, 2));
        // The add, sub and multiply calls above must have returned new arrays, since a still holds
        // its first values.
        assertArrayEquals(new double[]{1, 2, 3}, a, "inputs stay unchanged");
        // 1*4 + 2*5 + 3*6 = 32.
        assertEquals(32, Matrix.scalarProduct(a, b));
        assertEquals(3, Matrix.magnitude(new double[]{1, 2, 2}));
        assertEquals(5, Matrix.distance(new double[]{1, 1}, new double[]{4, 5}));
        assertArrayEquals(new double[]{0.6, 0.8}, Matrix.normalize(new double[]{3, 4}), E);
        assertArrayEquals(new double[]{6, 8}, Matrix.normalize(new double[]{3, 4}, 10), E);
        assertArrayEquals(new double[]{0, 0, 1}, Matrix.vectorProduct(new double[]{1, 0, 0}, new double[]{0, 1, 0}));
        // (2*6-3*5, 3*4-1*6, 1*5-2*4) = (-3, 6, -3).
        assertArrayEquals(new double[]{-3, 6, -3}, Matrix.vectorProduct(a, b));
        // (2*1 + 0*1) / (2 * sqrt(2)) = 1/sqrt(2), which equals sqrt(0.5).
        assertEquals(Math.sqrt(0.5), Matrix.vectorCos(new double[]{2, 0}, new double[]{1, 1}), E);
        // (2,3,4)·(0,0,-2) = -8 and |(0,0,-2)|² = 4, so the projection is -2 * (0,0,-2) = (0,0,4);
        // onto a zero vector it throws instead.
        assertArrayEquals(new double[]{0, 0, 4}, Matrix.orthogonalProjection(new double[]{2, 3, 4}, new double[]{0, 0, -2}), E);
        assertThrows(IllegalArgumentException.class, () -> Matrix.orthogonalProjection(a, new double[3]));
        // -5 has the largest magnitude at index 1, while the largest signed value, 3, is at index
        // 2.
        assertEquals(1, Matrix.indexOfAbsLargest(new double[]{1, -5, 3}));
        assertEquals(2, Matrix.indexOfLargest(new double[]{1, -5, 3}));

        double[][] m = {{1, 2, 3}, {4, 5, 6}};
        // Row by row: 1+4+9 = 14 and 4+10+18 = 32.
        assertArrayEquals(new double[]{14, 32}, Matrix.multiply(m, a));
        eq(new double[][]{{14, 32}, {32, 77}}, Matrix.multiply(m, Matrix.transpone(m)));
        eq(new double[][]{{1, 4}, {2, 5}, {3, 6}}, Matrix.transpone(m));
        eq(new double[][]{{1, 0}, {0, 1}}, Matrix.unitMatrix(2));
        // Writing into the clone must leave m untouched, so the rows are copied, not shared.
        double[][] c = Matrix.cloneMatrix(m);
        c[0][0] = 9;
        assertEquals(1, m[0][0]);
        assertNotSame(a, Matrix.cloneVector(a));
        // The block starting at row 1, column 1 of m with these extents is the single row {5,6}.
        eq(new double[][]{{5, 6}}, Matrix.copyFrom(m, 1, 1, 1, 2));
        double[][] h = new double[3][3];
        // The 2x2 block lands with its top-left corner at row 1, column 1 of h, and the rest of h
        // stays 0.
        Matrix.copyInto(h, 1, 1, new double[][]{{7, 8}, {9, 10}});
        eq(new double[][]{{0, 0, 0}, {0, 7, 8}, {0, 9, 10}}, h);
    }

    @Test
    void l1MatrixRotationsEulerDH()
    {
        // quarter turns: x->y about z, y->z about x, x->z about y (the negative y-axis, as RotationQuaternion.createYrotation)
        assertArrayEquals(new double[]{0, 1}, Matrix.multiply(Matrix.rotationMatrix2D(1, 0), new double[]{1, 0}));
        assertArrayEquals(new double[]{0, 1, 0}, Matrix.multiply(Matrix.rotationMatrix3DZ(1, 0), new double[]{1, 0, 0}));
        assertArrayEquals(new double[]{0, 0, 1}, Matrix.multiply(Matrix.rotationMatrix3DX(1, 0), new double[]{0, 1, 0}));
        assertArrayEquals(new double[]{0, 0, 1}, Matrix.multiply(Matrix.rotationMatrix3DY(1, 0), new double[]{1, 0, 0}));
        // Euler angles at gimbal lock: eulerAngles inverts rz*ry*rx, eulerAnglesReverse inverts rx*ry*rz
        for (double[] r : new double[][]{{0.2, Math.PI / 2, 0.7}, {-2.5, -Math.PI / 2, 3}})
        {
            // At a pitch of ±π/2 the angles are not unique, so the angles read back are compared
            // by the matrix they rebuild rather than with r.
            double[] ea = Matrix.eulerAngles(RotoTranslationMatrix.fromReverseEulerAngles(0, 0, 0, r[0], r[1], r[2]).getRotationMatrix());
            eq(RotoTranslationMatrix.fromReverseEulerAngles(0, 0, 0, r[0], r[1], r[2]).getRotationMatrix(),
                RotoTranslationMatrix.fromReverseEulerAngles(0, 0, 0, ea[0], ea[1], ea[2]).getRotationMatrix());
            // Same check in the other angle order, with the plain constructor in place of
            // fromReverseEulerAngles.
            double[] er = Matrix.eulerAnglesReverse(new RotoTranslationMatrix(0, 0, 0, r[0], r[1], r[2]).getRotationMatrix());
            eq(new RotoTranslationMatrix(0, 0, 0, r[0], r[1], r[2]).getRotationMatrix(),
                new RotoTranslationMatrix(0, 0, 0, er[0], er[1], er[2]).getRotationMatrix());
        }
        // Denavit-Hartenberg: theta=alpha=pi/2, d=1, a=2 worked out by hand
        eq(new double[][]{{0, 0, 1, 0}, {1, 0, 0, 2}, {0, 1, 0, 1}, {0, 0, 0, 1}},
            Matrix.homogeneousMatrixFromDenavitHartenbergParameters(Math.PI / 2, 1, 2, Math.PI / 2));
    }

    @Test
    void l1MatrixSolveAndChecks()
    {
        // 2x+y = 3 and x+3y = 5 give x = 0.8, y = 1.4 (1.6+1.4 = 3, 0.8+4.2 = 5).
        assertArrayEquals(new double[]{0.8, 1.4}, Matrix.solveLinearEquation(new double[][]{{2, 1}, {1, 3}}, new double[]{3, 5}), E);
        // A zero in the top-left corner; the solver must still find y = 2, x = 3.
        assertArrayEquals(new double[]{3, 2}, Matrix.solveLinearEquation(new double[][]{{0, 1}, {1, 0}}, new double[]{2, 3}), E);
        // The second row is twice the first, so there is no unique solution and the solver refuses
        // it.
        assertThrows(IllegalArgumentException.class, () -> Matrix.solveLinearEquation(new double[][]{{1, 2}, {2, 4}}, new double[]{1, 2}));
        // least squares line through (0,0),(1,1),(2,3): y=1.5x-1/6
        assertArrayEquals(new double[]{1.5, -1.0 / 6},
            Matrix.solveOverdeterminedLinearEquation(new double[][]{{0, 1}, {1, 1}, {2, 1}}, new double[]{0, 1, 3}), E);

        // Arrays of the stated shape pass without an exception.
        Matrix.checkIntegrity(new double[2], "ok", 2);
        Matrix.checkIntegrity(new double[2][3], "ok", 2, 3);
        // A null vector, a matrix of the wrong shape and a NaN entry must each throw, with a
        // message that begins with the name passed in.
        for (Runnable r : new Runnable[]{
            () -> Matrix.checkIntegrity((double[]) null, "vec", 3),
            () -> Matrix.checkIntegrity(new double[3][2], "mat", 3, 3),
            () -> Matrix.checkIntegrity(new double[][]{{0, Double.NaN}}, "mat", 1, 2)})
            assertTrue(assertThrows(IllegalArgumentException.class, r::run).getMessage().matches("(vec|mat).*"));
    }
}
