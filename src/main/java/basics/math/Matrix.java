package basics.math;

/**
 * class contains static methods for vectors and matrices given as double arrays.
 * Matrices are row-major ({@code m[row][col]}), vectors are column vectors, so a point p is
 * rotated by {@code multiply(m,p)}. Only copyInto writes into an argument; every other result is a
 * new array.
 *
 */
public class Matrix
{

    /** only static methods allowed */
    private Matrix(){}

    /**
     * @return a+b
     */
    public static double[] add(double[] a,double[] b)
    {
        // The result length follows a. b must be at least as long, and any extra elements of b are
        // ignored.
        double[] r=new double[a.length];
        for (int i=0;i<a.length;i++) r[i]=a[i]+b[i];
        return r;
    }

    /**
     * @return a+b+c
     */
    public static double[] add(double[] a,double[] b,double[] c)
    {
        // Each step allocates a new array, so none of the arguments is changed.
        return add(add(a,b),c);
    }

    /**
     * @return a+b+c+d
     */
    public static double[] add(double[] a,double[] b,double[] c,double[] d)
    {
        return add(add(a,b,c),d);
    }

    /**
     * @return a-b
     */
    public static double[] sub(double[] a,double[] b)
    {
        double[] r=new double[a.length];
        for (int i=0;i<a.length;i++) r[i]=a[i]-b[i];
        return r;
    }

    /**
     * @return v scaled by the factor f
     */
    public static double[] multiply(double[] v,double f)
    {
        double[] r=new double[v.length];
        for (int i=0;i<v.length;i++) r[i]=v[i]*f;
        return r;
    }

    /**
     * @param m matrix with m[0].length==v.length
     * @param v column vector
     * @return m*v
     */
    public static double[] multiply(double[][] m,double[] v)
    {
        double[] r=new double[m.length];
        for (int i=0;i<m.length;i++)
        {
            double s=0;
            // Runs over v.length, so columns of m beyond the length of v are ignored.
            for (int j=0;j<v.length;j++) s+=m[i][j]*v[j];
            r[i]=s;
        }
        return r;
    }

    /**
     * @param a matrix with a[0].length==b.length
     * @param b matrix
     * @return a*b
     */
    public static double[][] multiply(double[][] a,double[][] b)
    {
        // The shape is a.length by b[0].length, and k runs over the rows of b. For example, a 2x3
        // times a 3x4 gives a 2x4.
        double[][] r=new double[a.length][b[0].length];
        for (int i=0;i<a.length;i++)
            for (int j=0;j<b[0].length;j++)
            {
                double s=0;
                for (int k=0;k<b.length;k++) s+=a[i][k]*b[k][j];
                r[i][j]=s;
            }
        return r;
    }

    /**
     * @return euclidian distance between the points a and b
     */
    public static double distance(double[] a,double[] b)
    {
        return magnitude(sub(a,b));
    }

    /**
     * @return scalar (dot) product a·b
     */
    public static double scalarProduct(double[] a,double[] b)
    {
        double s=0;
        for (int i=0;i<a.length;i++) s+=a[i]*b[i];
        return s;
    }

    /**
     * @return euclidian length of v
     */
    public static double magnitude(double[] v)
    {
        return Math.sqrt(scalarProduct(v,v));
    }

    /**
     * @return v scaled to length 1
     */
    public static double[] normalize(double[] v)
    {
        return normalize(v,1);
    }

    /**
     * @return v scaled to the given length
     */
    public static double[] normalize(double[] v,double length)
    {
        // A zero vector has magnitude 0, so every element becomes NaN. No exception is thrown.
        return multiply(v,length/magnitude(v));
    }

    /**
     * @return vector (cross) product a×b of two 3D vectors
     */
    public static double[] vectorProduct(double[] a,double[] b)
    {
        return new double[]{a[1]*b[2]-a[2]*b[1],a[2]*b[0]-a[0]*b[2],a[0]*b[1]-a[1]*b[0]};
    }

    /**
     * @return cosine of the angle between a and b, viz. a·b/(|a|*|b|)
     */
    public static double vectorCos(double[] a,double[] b)
    {
        // Is NaN when a or b is the zero vector (0/0).
        return scalarProduct(a,b)/(magnitude(a)*magnitude(b));
    }

    /**
     * projects v orthogonally onto the line through the origin with direction dir
     * @param v vector to project
     * @param dir direction, needs not be normalized
     * @return (v·dir/dir·dir)*dir
     * @throws IllegalArgumentException if dir is the zero vector
     */
    public static double[] orthogonalProjection(double[] v,double[] dir)
    {
        double dd=scalarProduct(dir,dir);
        // Only an exact zero is rejected; tiny directions still pass.
        if (dd==0) throw new IllegalArgumentException("direction must not be the zero vector");
        // For example, v={2,3} and dir={1,0} give dd=1, v·dir=2 and the result {2,0}.
        return multiply(dir,scalarProduct(v,dir)/dd);
    }

    /**
     * @return index of the element with the largest absolute value (the first one if several)
     */
    public static int indexOfAbsLargest(double[] v)
    {
        int index=0;
        // Strict > keeps the first of equal values. An empty v still returns 0, which is not a
        // valid index.
        for (int i=1;i<v.length;i++) if (Math.abs(v[i])>Math.abs(v[index])) index=i;
        return index;
    }

    /**
     * @return index of the largest element (the first one if several)
     */
    public static int indexOfLargest(double[] v)
    {
        int index=0;
        for (int i=1;i<v.length;i++) if (v[i]>v[index]) index=i;
        return index;
    }

    /**
     * @return the transposed matrix of m
     */
    public static double[][] transpone(double[][] m)
    {
        // Takes the column count from row 0, so every row must have that length. An empty m
        // throws.
        double[][] r=new double[m[0].length][m.length];
        for (int i=0;i<m.length;i++)
            for (int j=0;j<m[0].length;j++) r[j][i]=m[i][j];
        return r;
    }

    /**
     * @return n x n unit matrix
     */
    public static double[][] unitMatrix(int n)
    {
        double[][] r=new double[n][n];
        for (int i=0;i<n;i++) r[i][i]=1;
        return r;
    }

    /**
     * @return a copy of v
     */
    public static double[] cloneVector(double[] v)
    {
        return v.clone();
    }

    /**
     * @return a deep copy of m
     */
    public static double[][] cloneMatrix(double[][] m)
    {
        double[][] r=new double[m.length][];
        for (int i=0;i<m.length;i++) r[i]=m[i].clone();
        return r;
    }

    /**
     * @return the rows x cols sub matrix of m starting at m[row][col]
     */
    public static double[][] copyFrom(double[][] m,int row,int col,int rows,int cols)
    {
        double[][] r=new double[rows][cols];
        // Throws IndexOutOfBoundsException if the block reaches past m. The rows are copied, not
        // shared.
        for (int i=0;i<rows;i++) System.arraycopy(m[row+i],col,r[i],0,cols);
        return r;
    }

    /**
     * copies the matrix src into dst, with src[0][0] going to dst[row][col]
     */
    public static void copyInto(double[][] dst,int row,int col,double[][] src)
    {
        // Each row is copied with its own length. dst must be large enough for the whole block
        // from [row][col].
        for (int i=0;i<src.length;i++) System.arraycopy(src[i],0,dst[row+i],col,src[i].length);
    }

    /**
     * @return 2D matrix rotating counter-clockwise by the angle with the given sine and cosine
     */
    public static double[][] rotationMatrix2D(double sin,double cos)
    {
        return new double[][]{{cos,-sin},{sin,cos}};
    }

    /**
     * @return 3D matrix rotating around the x-axis by the angle with the given sine and cosine
     */
    public static double[][] rotationMatrix3DX(double sin,double cos)
    {
        return new double[][]{{1,0,0},{0,cos,-sin},{0,sin,cos}};
    }

    /**
     * like {@link basics.math.rot.RotationQuaternion#createYrotation(double)} this rotates around the
     * negative y-axis, viz. it turns x towards z for a positive angle
     * @return 3D matrix rotating around the y-axis by the angle with the given sine and cosine
     */
    public static double[][] rotationMatrix3DY(double sin,double cos)
    {
        // With sin=1 and cos=0, the point {1,0,0} maps to {0,0,1}, i.e. column 0 of the matrix.
        return new double[][]{{cos,0,-sin},{0,1,0},{sin,0,cos}};
    }

    /**
     * @return 3D matrix rotating around the z-axis by the angle with the given sine and cosine
     */
    public static double[][] rotationMatrix3DZ(double sin,double cos)
    {
        return new double[][]{{cos,-sin,0},{sin,cos,0},{0,0,1}};
    }

    /**
     * computes the Euler angles {x,y,z} of the rotation matrix m = rotz(z)*roty(y)*rotx(x),
     * viz. the inverse of {@link basics.math.rot.RotoTranslationMatrix#fromReverseEulerAngles}.
     * y is in [-pi/2,pi/2]; if y is +-pi/2, x is set to 0.
     * @param m 3x3 rotation matrix
     * @return {x,y,z} in rad
     */
    public static double[] eulerAngles(double[][] m)
    {
        // For this product, m[2]={sin y, cos y*sin x, cos y*cos x}. Clamping keeps asin defined
        // when rounding pushes m[2][0] slightly past ±1.
        double y=Math.asin(Math.max(-1,Math.min(1,m[2][0])));
        // When cos y is almost 0, x and z cannot be told apart. x is then fixed at 0 and z taken
        // from the upper rows.
        if (Math.abs(m[2][1])+Math.abs(m[2][2])<1e-12)
            return new double[]{0,y,Math.atan2(-m[0][1],m[1][1])};
        // cos y is never negative for y in [-pi/2,pi/2], so atan2 on the scaled entries keeps the
        // signs of x and z.
        return new double[]{Math.atan2(m[2][1],m[2][2]),y,Math.atan2(m[1][0],m[0][0])};
    }

    /**
     * computes the Euler angles {x,y,z} of the rotation matrix m = rotx(x)*roty(y)*rotz(z),
     * viz. the inverse of the rotation of
     * {@link basics.math.rot.RotoTranslationMatrix#RotoTranslationMatrix(double, double, double, double, double, double)}.
     * y is in [-pi/2,pi/2]; if y is +-pi/2, z is set to 0.
     * @param m 3x3 rotation matrix
     * @return {x,y,z} in rad
     */
    public static double[] eulerAnglesReverse(double[][] m)
    {
        // Mirrors eulerAngles for the reverse order. Here m[0][2] holds -sin y, and the first row
        // carries the degenerate case.
        double y=Math.asin(Math.max(-1,Math.min(1,-m[0][2])));
        if (Math.abs(m[0][0])+Math.abs(m[0][1])<1e-12)
            return new double[]{Math.atan2(m[2][1],m[1][1]),y,0};
        return new double[]{Math.atan2(-m[1][2],m[2][2]),y,Math.atan2(-m[0][1],m[0][0])};
    }

    /**
     * computes the homogeneous 4x4 matrix of the (standard) Denavit-Hartenberg parameters:
     * rotation theta around z, translation d along z, translation a along the new x and rotation
     * alpha around the new x.
     * @return the homogeneous matrix rotz(theta)*transz(d)*transx(a)*rotx(alpha)
     */
    public static double[][] homogeneousMatrixFromDenavitHartenbergParameters(double theta,double d,double a,double alpha)
    {
        double st=Math.sin(theta),ct=Math.cos(theta),sa=Math.sin(alpha),ca=Math.cos(alpha);
        // The last row keeps the matrix homogeneous. With theta=0 and alpha=0 it is a pure
        // translation by {a,0,d}.
        return new double[][]{
            {ct,-st*ca, st*sa,a*ct},
            {st, ct*ca,-ct*sa,a*st},
            { 0,    sa,    ca,   d},
            { 0,     0,     0,   1}};
    }

    /**
     * solves the linear equation a*x=b by Gaussian elimination with partial pivoting
     * @param a square matrix
     * @param b right side
     * @return x
     * @throws IllegalArgumentException if a is singular
     */
    public static double[] solveLinearEquation(double[][] a,double[] b)
    {
        // n comes from b, so a must be at least n x n. a and b are copied into the augmented
        // matrix m and stay unchanged.
        int n=b.length;
        double[][] m=new double[n][];
        for (int i=0;i<n;i++)
        {
            m[i]=new double[n+1];
            System.arraycopy(a[i],0,m[i],0,n);
            m[i][n]=b[i];
        }
        for (int c=0;c<n;c++)
        {
            int p=c;
            // Pivoting on the largest absolute value limits rounding error. Only an exact zero
            // pivot counts as singular.
            for (int r=c+1;r<n;r++) if (Math.abs(m[r][c])>Math.abs(m[p][c])) p=r;
            if (m[p][c]==0) throw new IllegalArgumentException("matrix is singular");
            // Swaps row references; no elements are copied.
            double[] t=m[c]; m[c]=m[p]; m[p]=t;
            for (int r=c+1;r<n;r++)
            {
                double f=m[r][c]/m[c][c];
                // Starts at column c because the columns left of c are already zero in both rows.
                for (int k=c;k<=n;k++) m[r][k]-=f*m[c][k];
            }
        }
        double[] x=new double[n];
        // Back substitution from the last row. Every x[k] with k>r is already known.
        for (int r=n-1;r>=0;r--)
        {
            double s=m[r][n];
            for (int k=r+1;k<n;k++) s-=m[r][k]*x[k];
            x[r]=s/m[r][r];
        }
        return x;
    }

    /**
     * solves the overdetermined linear equation a*x=b in the least squares sense,
     * viz. the normal equation transpone(a)*a*x=transpone(a)*b
     * @param a matrix with at least as many rows as columns
     * @param b right side, one value per row of a
     * @return x minimizing |a*x-b|
     * @throws IllegalArgumentException if transpone(a)*a is singular
     */
    public static double[] solveOverdeterminedLinearEquation(double[][] a,double[] b)
    {
        double[][] at=transpone(a);
        // Builds the normal equation. A 3x2 a gives a 2x2 system in two unknowns.
        return solveLinearEquation(multiply(at,a),multiply(at,b));
    }

    /**
     * @throws IllegalArgumentException if v is null, does not have the given length or contains NaN
     */
    public static void checkIntegrity(double[] v,String name,int length)
    {
        // The checks run in this order so that each later check can index safely.
        if (v==null) throw new IllegalArgumentException(name+" must not be null");
        if (v.length!=length) throw new IllegalArgumentException(name+" must have length "+length+", but has "+v.length);
        for (int i=0;i<length;i++)
            if (Double.isNaN(v[i])) throw new IllegalArgumentException(name+"["+i+"] is NaN");
    }

    /**
     * @throws IllegalArgumentException if m is null, is not a rows x cols matrix or contains NaN
     */
    public static void checkIntegrity(double[][] m,String name,int rows,int cols)
    {
        // Row nulls and lengths are checked before any element is read.
        if (m==null) throw new IllegalArgumentException(name+" must not be null");
        if (m.length!=rows) throw new IllegalArgumentException(name+" must have "+rows+" rows, but has "+m.length);
        for (int i=0;i<rows;i++)
        {
            if (m[i]==null) throw new IllegalArgumentException(name+"["+i+"] must not be null");
            if (m[i].length!=cols) throw new IllegalArgumentException(name+"["+i+"] must have "+cols+" columns, but has "+m[i].length);
            for (int j=0;j<cols;j++)
                if (Double.isNaN(m[i][j])) throw new IllegalArgumentException(name+"["+i+"]["+j+"] is NaN");
        }
    }
}
