package basics.math;

import basics.math.rot.RotoTranslation;
import basics.math.rot.RotoTranslationQuaternion;
import basics.util.ArrayUtil;
import basics.util.DoubleArrayList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * class contains methods around 2D/3D geometry, mostly 2D linear geometrical computations
 * like lines, line segments, circles, circle cuts, rotations
 *
 */
public class Geom
{

    /** default epsilon for methods that compare identity of two double values */
    private final static double EPSILON = 1e-20;

    /** only static methods allowed */
    private Geom(){}

    /**
     * computes the intersection point between the infinite plane defined by position planeP and normal direction planeN
     * and the infinite line defined by position lineP and direction lineD
     * @param planeP  position of plane
     * @param planeN  normal direction of plane. Does not need to be normalized
     * @param lineP  position of line
     * @param lineD  direction of line. Needs not be normalized
     * @return  null if line and plane are parallel.
     *          Array of {np,{d}} otherwise: np is the intersection point, viz. np=lineP+d*lineD
     */
    public static double[][] intersectLinePlane(double planeP[],double planeN[],double lineP[],double lineD[])
    {
        double dot=Matrix.scalarProduct(planeN,lineD);
        // EPSILON is an absolute bound of 1e-20 on the dot product of the plane normal and the
        // line direction. Only exactly or almost exactly parallel inputs return null; a nearly
        // parallel line still yields a very large d.
        if (Math.abs(dot)<EPSILON) return null;
        // d = ((planeP-lineP)·planeN)/(planeN·lineD), so neither vector needs unit length. Example:
        // plane through (0,0,0) with normal (0,0,1), line from (0,0,5) along (0,0,-1): dot=-1, d=(-5)/-1=5,
        // point (0,0,0).
        double d=Matrix.scalarProduct(Matrix.sub(planeP,lineP),planeN)/dot;
        return new double[][]{{lineP[0]+d*lineD[0],lineP[1]+d*lineD[1],lineP[2]+d*lineD[2]},{d}};
    }

    /**
     * computes the intersection area of two identical planes between two convex polygons
     * @param poly1 1. convex polygon
     * @param poly2 2. convex polygon
     * @param poly12plane if != null it represents a the plane information for poly1, poly2
     *                    and must be provided as return value of getPlane(poly1);
     * @return null if empty intersection, otherwise all included polygon points
     */
    public static double[][] intersectTwoConvexPolygons3DsamePlane(double poly1[][],double poly2[][],double[][] poly12plane)
    {
        if (poly12plane==null) poly12plane=getPlane(poly1);
        // This drops the axis along which the normal has its largest component. The remaining two
        // axes then give a 2D projection of the polygon that never collapses to a line.
        int dir=Matrix.indexOfAbsLargest(poly12plane[1]);
        // omit the eliminated direction
        return intersectConvexPolygons2D(poly1,poly2,(dir+1)%3,(dir+2)%3);
    }

    /**
     * tells whether a point is inside a polygon
     * @param poly polygon
     * @param poly2plane if != null it represents a plane of polygon. If == null it will be computed by this method.
     *        Must be provided as return value of getPlane(poly);
     * @param p point to test
     * @return true if inside, false if outside
     */
    public static boolean insidePolygon3D(double poly[][], double[][] poly2plane, double p[])
    {
        if (poly2plane==null) poly2plane=getPlane(poly);
        // This uses the same axis choice as intersectTwoConvexPolygons3DsamePlane, so both methods
        // project onto the same two coordinates.
        int dir=Matrix.indexOfAbsLargest(poly2plane[1]);
        // omit the eliminated direction
        return insidePolygon2D(poly,p,(dir+1)%3,(dir+2)%3);
    }

    /**
     * computes the nearest point to a position point pP in a direction pV
     * @param pP position
     * @param pV normal direction
     * @param point target point to project
     * @return array of {np,{d}}  np= the resulting 3D-position with np=point+d*pV
     */
    public static double[][] nearestPlanePoint(double pP[],double pV[],double point[])
    {
        // The arguments are arranged so that d = ((pP-point)·pV)/(pV·pV). The returned point is
        // point+d*pV, and the sign of d tells on which side of pV the point lies (d<0: on the side
        // pV points to). The callers aboveTriangle3D and project3Dto3D rely on that sign.
        double[][] res=intersectLinePlane(pP,pV,point,pV);
        // This is null only when pV·pV < EPSILON, i.e. for a (nearly) zero normal.
        if (res==null)
            // theoretically cannot happen
            throw new IllegalArgumentException("planeNormal has magnitude 0");
        return res;
    }

    /**
     * computes the 3D projection of a point into a polygon
     * @param poly polygon
     * @param poly2plane must be getPlane(poly)
     * @param point point to project
     * @return null if point cannot be projected into the convex polygon,
     *         otherwise the projected point
     */
    public static double[][] projectOnPolygonPoint3D(double poly[][],double[][] poly2plane,double point[])
    {
        // The plane may be passed in to avoid recomputing it for every point tested against the
        // same polygon.
        if (poly2plane==null) poly2plane=getPlane(poly);
        double[][] res=nearestPlanePoint(poly2plane[0],poly2plane[1],point);
        if (insidePolygon3D(poly,poly2plane,res[0]))
            return res;
        return null;
    }

    /**
     * computes the inside or nearest to a polygon boundary point of an arbitrary point
     * @param poly polygon
     * @param poly2plane must be getPlane(poly)
     * @param point point to project
     * @return if the point could be projected into the polygon,
     *         then it will be returned.
     *         Otherwise its nearest point located at a polygon boundary.
     */
    static public double[] nearestPolygonPoint3D(double[][] poly,double[][] poly2plane,double[] point)
    {
        if (poly2plane==null) poly2plane=getPlane(poly);
        double[][] plane=nearestPlanePoint(poly2plane[0],poly2plane[1],point);
        // The inside test is done in 2D on the two kept coordinates, so it is made with the
        // projected point, which lies in the plane.
        if (insidePolygon3D(poly,poly2plane,plane[0])) return plane[0];
        double[]bestP=null;
        double bestDist=Double.POSITIVE_INFINITY;
        // Edges wrap around: the last vertex connects back to vertex 0. Ties keep the first edge
        // found.
        for(int p1=0;p1<poly.length;p1++)
        {
            double[] p=poly[p1],q=poly[(p1+1)%poly.length];
            double[] n=nearestToLineSegment3D(p[0],p[1],p[2],q[0],q[1],q[2],point[0],point[1],point[2]);
            double dist=Matrix.distance(n,point);
            if (dist<bestDist)
            {bestDist=dist;bestP=n;}
        }
        return bestP;
    }

    /**
     * computes the nearest point to a plane given by three points
     * @param p1 1. plane point
     * @param p2 2. plane point
     * @param p3 3. plane point
     * @param point target point to project
     * @return array of {np,{d}}, see {@link #nearestPlanePoint(double[], double[], double[])}
     */
    public static double[][] nearestPlanePoint(double p1[],double p2[],double p3[],double point[])
    {
        // The normal is (p2-p1)x(p3-p1). Its orientation, and with it the sign of d, depends on
        // the order of p1,p2,p3.
        return nearestPlanePoint(p1,Matrix.vectorProduct(Matrix.sub(p2,p1),Matrix.sub(p3,p1)),point);
    }

    /**
     * intersects a plane with a convex polygon
     * @param pP plane position
     * @param pV plane normal
     * @param poly array of points of the polygon
     * @return null if no intrsection, array of 2 vertices for both endpoints of the intersecting line segment otherwise
     */
    public static double[][] intersectConvexPolygonPlane(double pP[], double[] pV, double poly[][])
    {
        ArrayList<double[]> res=new ArrayList<>(poly.length);
        for(int p1=0;p1<poly.length;p1++)
        {
            double p[]=poly[p1];
            // Each edge is parameterised as p+t*(next-p). The edge crosses the plane only for t in
            // [0,1].
            double d[][]=intersectLinePlane(pP,pV,p,Matrix.sub(poly[(p1+1)%poly.length],p));
            if (d==null) continue;
            // Both end values 0 and 1 are accepted, so a vertex lying on the plane is reported by
            // both adjacent edges. That is why more than two hits can occur.
            if (d[1][0]<0||d[1][0]>1) continue;
            res.add(d[0]);
        }
        switch (res.size())
        {
            case 0:return null;
            // A single hit, touching the plane at one spot, is returned as a zero-length segment
            // with both ends equal.
            case 1:return new double[][]{res.get(0),res.get(0)};
            case 2:return new double[][]{res.get(0),res.get(1)};
        }
        // choose the pair of points with maximal distance
        double maxDist=-1;int bestP1=-1, bestP2=-1;
        for(int p1=0;p1<res.size()-1;p1++)
        {
            double[] a=res.get(p1);
            for(int p2=p1+1;p2<res.size();p2++)
            {
                double dist=Matrix.distance(a,res.get(p2));
                if (maxDist<dist)
                {maxDist=dist;bestP1=p1;bestP2=p2;}
            }
        }
        return new double[][]{res.get(bestP1),res.get(bestP2)};
    }

    /**
     * computes position and normal direction of a plane for a convex polygon
     * @param poly convex polygon
     * @return {position,normal} result plane
     */
    public static double[][] getPlane(double[][] poly)
    {
        // This scans consecutive vertex triples until one is not (nearly) collinear. Polygons that
        // start with collinear vertices still get a plane.
        for(int p1=0;p1<poly.length;p1++)
        {
            double p[]=poly[p1],q[]=poly[(p1+1)%poly.length];
            // The normal is (next-q)x(p-q). Its direction follows the vertex order, so reversing
            // the polygon flips the normal.
            double[] n=Matrix.vectorProduct(Matrix.sub(poly[(p1+2)%poly.length],q),Matrix.sub(p,q));
            // The threshold 0.0001 is absolute on the cross product length, so very small polygons
            // may find no triple and throw.
            if (Matrix.magnitude(n)>0.0001)
                return new double[][]{q,Matrix.normalize(n)};
        }
        throw new IllegalArgumentException("No normal found with substantial length");
    }

    /**
     * computes the intersection area of two planes between two convex polygons
     * @param poly1 1. convex polygon
     * @param plane1 if != null is represents the same information as getPlane(poly1).
     * @param poly2 2. convex polygon
     * @param plane2 if != null is represents the same information as getPlane(poly2).
     * @return null if empty intersection, otherwise the two intersecting points
     */
    public static double[][] intersectTwoConvexPolygons3DdifferentPlanes(double poly1[][],double[][]plane1,double poly2[][],double[][] plane2)
    {
        // 1. compute line of plane1 that intersects poly2
        if (plane1==null) plane1=getPlane(poly1);
        // Each polygon's plane is cut with the other polygon. Both cuts lie on the common line of
        // the two planes.
        double[][] cut1=intersectConvexPolygonPlane(plane1[0],plane1[1],poly2);
        if (cut1==null) return null;
        // 2. compute line of plane2 that intersects poly1
        if (plane2==null) plane2=getPlane(poly2);
        double[][] cut2=intersectConvexPolygonPlane(plane2[0],plane2[1],poly1);
        if (cut2==null) return null;

        double[] cut1p=cut1[0],cut1q=cut1[1];
        double[] cut2p=cut2[0],cut2q=cut2[1];

        // both intersecting lines cut1 and cut2 are on the same common plane
        // we compute the maximum(!) of the 4 line segment between the 4 combinations of the two lines
        double[] distances=new double[4];
        distances[0]=Matrix.distance(cut1p,cut2p);
        distances[1]=Matrix.distance(cut1p,cut2q);
        distances[2]=Matrix.distance(cut1q,cut2p);
        distances[3]=Matrix.distance(cut1q,cut2q);
        int maxIndex=Matrix.indexOfLargest(distances);
        // return the two included points of the line segment
        int hi=(maxIndex&0x2)>>1;
        int lo=maxIndex&0x1;
        // hi,lo = 01: [cut1p,cut2q]
        // hi,lo = 10: [cut1q,cut2p]
        // hi,lo = 11: [cut1q,cut2q]
        // hi,lo = 00: [cut1p,cut2p]
        double[] p1=cut1[hi],p2=cut1[1-hi];
        double[] q1=cut2[lo],q2=cut2[1-lo];

        double len=Matrix.distance(q1,p1);

        // check point order
        double lenP2=Matrix.distance(p2,p1);
        double lenQ2=Matrix.distance(q2,p1);
        // One cut may lie within the other; then the inner cut is the result.
        if (lenP2>len) return new double[][]{q1,q2};
        if (Matrix.distance(q1,q2)>len) return new double[][]{p1,p2};
        // If q2 is farther from p1 than p2 is, the two cuts do not overlap along the common line,
        // and null is returned.
        if (lenQ2>lenP2) return null;
        return new double[][]{p2,q2};
    }

    /**
     * can be seen as one side of a prism defined by the triangle p1,p2,p3
     * @param p1 position 1. point of triangle
     * @param p2 position 2. point of triangle
     * @param p3 position 3. point of triangle
     * @param r  position of point to test
     * @return  whether r is above the triangle p1,p2,p3 or not
     */
    public static boolean aboveTriangle3D(double[] p1,double p2[],double []p3,double r[] )
    {
        double[][] plane=Geom.nearestPlanePoint(p1,p2,p3,r);
        // d<=0 means r lies on the side the normal (p2-p1)x(p3-p1) points to, as for -1 of the int
        // variant. A point exactly on the plane counts as above.
        return (plane[1][0]<=0);
    }

    /**
     * can be seen as one side of a prism defined by the triangle p1,p2,p3
     * @param p1 position 1. point of triangle
     * @param p2 position 2. point of triangle
     * @param p3 position 3. point of triangle
     * @param r  positions of point to test
     * @param eps the epsilon deviation of point to triangle p1,p2,p3 for which its returned "identity"
     * @return  -1 if r is above triangle
     *          0 if the minumum distance is less than epsilon deviation to the triangle plane p1,p2,p3
     *          +1 if r is below triangle
     */
    public static int aboveTriangle3D(double[] p1, double p2[], double []p3, double r[], double eps)
    {
        double[][] result = Geom.nearestPlanePoint(p1, p2, p3, r);
        // eps is compared against d, which is scaled by the squared normal length, not against a
        // Euclidean distance.
        if (Math.abs(result[1][0]) < eps) return 0;
        // Negative d (the normal's side) gives -1, positive d gives +1.
        return (result[1][0] >= 0)?1:-1;
    }

    /**
     * checks whether triangle p1,p2,p3 has point r inside
     * @param p1 1. point of triangle
     * @param p2 2. point of triangle
     * @param p3 3. point of triangle
     * @param r point to test whether its inside triangle
     * @return whether r is inside triangle p1,p2,p3 in 3D
     */
    public static boolean insideTriangle3D(double p1[], double p2[], double p3[], double r[])
    {
        double [] v0=Matrix.sub(p3,p1),v1=Matrix.sub(p2,p1),v2=Matrix.sub(r,p1);
        double dot00 = Matrix.scalarProduct(v0, v0);
        double dot01 = Matrix.scalarProduct(v0, v1);
        double dot02 = Matrix.scalarProduct(v0, v2);
        double dot11 = Matrix.scalarProduct(v1, v1);
        double dot12 = Matrix.scalarProduct(v1, v2);

        // The denominator |v0|²|v1|²-(v0·v1)² is never negative, so comparing u, v and u+v against
        // it without dividing keeps the inequalities unchanged.
        double denom = (dot00 * dot11 - dot01 * dot01);

        // Compute barycentric coordinates (not yet divided by denom)
        double u = (dot11 * dot02 - dot01 * dot12) ;
        double v = (dot00 * dot12 - dot01 * dot02) ;

        // Check if point is in triangle
        return (v >= 0) && (u >= 0) && (v + u <= denom);
    }

    /**
     * checks whether the point r=(x,y) lies inside the triangle (p1,p2,p3) in 2D
     * @param p1 1. point of triangle
     * @param p2 2. point of triangle
     * @param p3 3. point of triangle
     * @param r point to test whether its inside triangle
     * @return whether r is inside triangle p1,p2,p3 in 2D
     */
    public static boolean insideTriangle2D(double p1[], double p2[], double p3[], double r[])
    {
        double[] ab=abTriangle2D(p1,p2,p3,r);
        // The test is inclusive, so points on the edges and vertices count as inside. A collinear
        // triangle makes abTriangle2D return null, and this line then throws a
        // NullPointerException.
        return (ab[0] >= 0) && (ab[1] >= 0) && (ab[0] + ab[1] <= 1);
    }

    /**
     * returns the parameters for the function of point r in triangle p1,p2,p3.
     * The point is inside the triangle, if both a and b ar >=0, and a+b<=1.
     * @param r point to test whether its inside triangle
     * @return a point {a,b}<br>
     * Returns null, iff p1,p2,p3 are collinear or at least two positions are same
     */
    public static double[] abTriangle2D(double p1[], double p2[], double p3[], double r[])
    {
        double
                v0=p2[0]-p1[0],v1=p2[1]-p1[1],
                u0=p3[0]-p1[0],u1=p3[1]-p1[1],denom;
        // p1,p2,p3 must not be collinear
        if ((denom=v0*u1-v1*u0)==0) return null;

        // Compute dot products
        double dot00 = r[0]*v1 -r[1]*v0;
        double dot01 = r[0]*u1 -r[1]*u0;

        // Compute barycentric coordinates
        double u = (dot01-p1[0]*u1+p1[1]*u0) / denom;
        double v = (dot00-p1[0]*v1+p1[1]*v0) / -denom;
        return new double[]{u,v};
    }

    /**
     * precomputes variables for faster evaluation with insideTriangle2Dprecomp()
     * @param p1 1. point of triangle
     * @param p2 2. point of triangle
     * @param p3 3. point of triangle
     * @return if no inside test possible, then null will be returned, otherwise
     *         an  7-array of doubles, which represents the precomputed values
     */
    public static double[] precomputeInsideTriangle2D(double p1[], double p2[], double p3[])
    {
        double
                v0=p2[0]-p1[0],v1=p2[1]-p1[1],
                u0=p3[0]-p1[0],u1=p3[1]-p1[1],denom;
        // p1,p2,p3 must not be collinear
        if ((denom=v0*u1-v1*u0)==0) return null;
        // Layout: [0]=p1x(p2-p1), [1]=p1x(p3-p1), [2]=the determinant, [3..4]=p2-p1, [5..6]=p3-p1.
        // insideTriangle2Dprecomp and abTriangle2Dprecomp read these indices.
        return new double[]{
                p1[0]*v1-p1[1]*v0,
                p1[0]*u1-p1[1]*u0,
                denom,
                // and required parameter later
                p2[0]-p1[0],p2[1]-p1[1],
                p3[0]-p1[0],p3[1]-p1[1]};
    }

    /**
     * inside test with values precomputed by precomputeInsideTriangle2D()
     * @param var 7-result of precomputeInsideTriangle
     * @param r point to test
     * @return whether r is inside the triangle; false if var is null
     */
    public static boolean insideTriangle2Dprecomp(double var[], double r[])
    {
        // A null cache, from a collinear triangle, is treated as "not inside" rather than as an
        // error.
        if (var==null) return false;
        // Compute barycentric coordinates
        double u = (r[0]*var[6] -r[1]*var[5] -var[1]) / var[2];
        double v = -(r[0]*var[4] -r[1]*var[3] -var[0]) / var[2];

        // Check if point is in triangle
        return (u >= 0) && (v >= 0) && (u + v <= 1);
    }

    /**
     * computes the parameters {a,b} as in abTriangle2D() with precomputed values<br>
     * If r lies inside the triangle, then both a and b are >=0 and a+b<=1.
     * @param var 7-result of precomputeInsideTriangle
     * @param r point to test
     * @return {a,b}
     */
    public static double[] abTriangle2Dprecomp(double var[], double r[])
    {
        // Compute barycentric coordinates
        if (var==null) return null;
        double u = (r[0]*var[6] -r[1]*var[5] -var[1]) / var[2];
        double v = -(r[0]*var[4] -r[1]*var[3] -var[0]) / var[2];
        return new double[]{u,v};
    }

    /**
     * static helper method that returns min and max x-positions of a 2D triangle at a given y-slice test
     * if y-slice intersects the triangle at all, elsw the result will be null;
     * will not be checked whether (p1,p2,p3) are collinear
     * @param y y-value to test
     * @return null if y not in [y1,y2] or y-slice does not intersect the triangle
     *         {x1,x2} for a valid scanline intersection with the triangle
     */
    public static double[] triangle2Dscanline(double p1[],double p2[],double p3[], double y)
    {
        int minIndex=0,maxIndex=0;
        double min=p1[1],max=p1[1];
        if (p2[1]<min)
        {min=p2[1];minIndex=1;}
        if (p3[1]<min)
        {min=p3[1];minIndex=2;}
        if (p2[1]>max)
        {max=p2[1];maxIndex=1;}
        if (p3[1]>max)
        {max=p3[1];maxIndex=2;}

        // check whether y in range [y1,y2]
        if (y<min||y>max) return null;
        // check whether y-slice intersects triangle
        if (minIndex==0&&maxIndex==0) return null;
        double[][] pts={p1,p2,p3};
        double[][] baseline=new double[3][];
        baseline[0]=pts[minIndex];
        baseline[1]=pts[maxIndex];
        // The indices 0,1,2 sum to 3. Once min and max differ, 3-min-max is the remaining middle
        // vertex.
        baseline[2]=pts[3-minIndex-maxIndex];

        if (baseline[1][1]==baseline[0][1]) return null;

        // Below the middle vertex, the slice is bounded by the edges min→max and min→middle; above
        // it, or on a flat bottom edge (middle at min), by the edges max→min and max→middle.
        if (y<=baseline[2][1]&&baseline[2][1]>baseline[0][1])
        {
            double x1=baseline[0][0]+(y-baseline[0][1])/(baseline[1][1]-baseline[0][1])*(baseline[1][0]-baseline[0][0]);
            double x2=baseline[0][0]+(y-baseline[0][1])/(baseline[2][1]-baseline[0][1])*(baseline[2][0]-baseline[0][0]);
            // The result is always ordered as {smaller x, larger x}, whatever the triangle's
            // orientation.
            if (x1<x2) return new double[]{x1,x2};
            return new double[]{x2,x1};
        }
        else
        {
            double x1=baseline[1][0]+(y-baseline[1][1])/(baseline[0][1]-baseline[1][1])*(baseline[0][0]-baseline[1][0]);
            double x2=baseline[1][0]+(y-baseline[1][1])/(baseline[2][1]-baseline[1][1])*(baseline[2][0]-baseline[1][0]);
            if (x1<x2) return new double[]{x1,x2};
            return new double[]{x2,x1};
        }
    }

    /**
     * precomputes variables for faster evaluation with triangle2DscanlinePrecomp()
     * @return if no scanline possible (degenerated triangle), then null will be returned, otherwise 11-result to be
     *         cached for triangle2DscanlinePrecomp()
     */
    public static double[] precomputeTriangle2Dscanline(double p1[],double p2[],double p3[])
    {
        int minIndex=0,maxIndex=0;
        double min=p1[1],max=p1[1];
        if (p2[1]<min)
        {min=p2[1];minIndex=1;}
        if (p3[1]<min)
        {min=p3[1];minIndex=2;}
        if (p2[1]>max)
        {max=p2[1];maxIndex=1;}
        if (p3[1]>max)
        {max=p3[1];maxIndex=2;}

        // check whether y-slice intersects triangle
        if (minIndex==0&&maxIndex==0) return null;
        double[][] pts={p1,p2,p3};
        double[][] baseline=new double[3][];
        baseline[0]=pts[minIndex];
        baseline[1]=pts[maxIndex];
        baseline[2]=pts[3-minIndex-maxIndex];

        if (baseline[1][1]==baseline[0][1]) return null;

        // Layout: [0]=min y, [1]=max y, [2]=middle y, [3]/[4]=x of the min/max vertex,
        // [5]/[6]=their y, [7]/[8]=dx/dy of the edges from min to max and to middle,
        // [9]/[10]=dx/dy of the edges from max to min and to middle.
        return new double[]{min,max,baseline[2][1],
                baseline[0][0],baseline[1][0],
                baseline[0][1],baseline[1][1],
                (baseline[1][0]-baseline[0][0])/(baseline[1][1]-baseline[0][1]),
                (baseline[2][0]-baseline[0][0])/(baseline[2][1]-baseline[0][1]),
                (baseline[0][0]-baseline[1][0])/(baseline[0][1]-baseline[1][1]),
                (baseline[2][0]-baseline[1][0])/(baseline[2][1]-baseline[1][1])
        };

    }

    /**
     * same as {@link #triangle2Dscanline(double[], double[], double[], double)} but with cached pre-requisites
     * @param cached result of precomputeTriangle2Dscanline()
     * @param y y-value to test
     * @return null of y not in [y1,y2] or y-slice does not intersect the triangle
     *         {x1,x2} for a valid scanline intersection with the triangle
     */
    public static double[] triangle2DscanlinePrecomp(double cached[],double y)
    {
        // The y range check is inclusive at both ends, matching triangle2Dscanline.
        if (cached==null||y<cached[0]||y>cached[1]) return null;
        if (y<=cached[2]&&cached[2]>cached[0])
        {
            double x1=cached[3]+(y-cached[5])*cached[7];
            double x2=cached[3]+(y-cached[5])*cached[8];
            if (x1<x2) return new double[]{x1,x2};
            return new double[]{x2,x1};
        }
        else
        {
            double x1=cached[4]+(y-cached[6])*cached[9];
            double x2=cached[4]+(y-cached[6])*cached[10];
            if (x1<x2) return new double[]{x1,x2};
            return new double[]{x2,x1};
        }
    }

    /**
     * creates a "right" angled triangle between a segment (p1,p2) and points q with distance r to p2 in 2D,
     * such that the angle at q is a right angle
     * @param p1x x position 1. sourcePoint of segment
     * @param p1y y position 1. sourcePoint of segment
     * @param p2x x position 2. sourcePoint of segment
     * @param p2y x position 2. sourcePoint of segment
     * @param r distance of the resulting points to p2
     * @return null if no such point exists, otherwise an array of length 2 and each item consists of {x,y}
     */
    public static double[][] createRightangledTriangle(double p1x, double p1y, double p2x, double p2y, double r)
    {
        // r is the distance of the resulting points from p2. Zero, negative or NaN values have no
        // solution.
        if (Double.isNaN(r)||r<=0) throw new IllegalArgumentException("r must be positive, but is "+r);

        // q is sought with |q-p2|=r and (q-p2)·(p1-p2)=r², which makes the angle at q a right
        // angle.
        double rdx=p1x-p2x, rdy=p1y-p2y;

        double rxa=Math.abs(rdx),rya=Math.abs(rdy);
        if (rxa<1e-10&&rya<1e-10) throw new IllegalArgumentException("p1 and p2 are (nearly) identical");

        // q=(rx,ry) with (q-p2)*(p1-p2)==r*r and |q-p2|==r
        if (rxa>rya)
        {
            // rx = m + quadry*ry, quadratic equation in ry
            double m=(r*r+p2x*(p1x-p2x)+p2y*(p1y-p2y))/rdx;
            final double quadry=-rdy/rdx;
            final double quada=quadry*quadry+1;
            final double quadb=m*quadry-p2y-quadry*p2x;
            final double quadc=m*m-2*m*p2x+p2x*p2x+p2y*p2y-r*r;
            // quadb is half the usual linear coefficient, so the roots are (-b±sqrt(b²-ac))/a.
            // Example: p1=(2,0), p2=(0,0), r=1 gives m=0.5, a=1, b=0, c=-0.75, and points
            // (0.5,±0.866).
            final double discr=quadb*quadb-quada*quadc;
            // A negative discriminant occurs when r exceeds |p1-p2|, because no right angle at q
            // is then possible.
            if (discr<0) return null;
            final double discrsqr=Math.sqrt(discr);
            double rx1=(-quadb+discrsqr)/quada;
            double rx2=(-quadb-discrsqr)/quada;
            return new double[][]{{m+quadry*rx1,rx1},{m+quadry*rx2,rx2}};
        }
        else
        {
            // ry = m + quadrx*rx, quadratic equation in rx
            double m=(r*r+p2y*(p1y-p2y)+p2x*(p1x-p2x))/rdy;
            final double quadrx=-rdx/rdy;
            final double quada=quadrx*quadrx+1;
            final double quadb=m*quadrx-p2x-quadrx*p2y;
            final double quadc=m*m-2*m*p2y+p2y*p2y+p2x*p2x-r*r;
            final double discr=quadb*quadb-quada*quadc;
            if (discr<0) return null;
            final double discrsqr=Math.sqrt(discr);
            double ry1=(-quadb+discrsqr)/quada;
            double ry2=(-quadb-discrsqr)/quada;
            return new double[][]{{ry1,m+quadrx*ry1},{ry2,m+quadrx*ry2}};
        }
    }

    /**
     * returns two orientations for mapping an rxy-vector onto an rz-vector by a 3D rotation without roll
     * @param rxy x,y-values of r
     * @param rz z-coordinate of rz
     * @return 2*2-array, e.g.d[i]={pitchi,yawi}, i=0,1
     */
    public static double[][] angXYangXZtoMapPositions(double[]rxy, double[] rz)
    {
        final double pitchx=Math.atan2(rxy[1],rxy[0]);
        final double yaw=Math.atan2(rz[2],rz[0]);
        final double r2=rxy[0]*rxy[0]+rxy[1]*rxy[1]-rz[1]*rz[1];
        // r2 must not be negative: the component rz[1] cannot exceed the length of (rxy[0],rxy[1])
        // without a roll rotation.
        if (r2<0)
            throw new IllegalArgumentException("by>|ax,ay|, i.e. it seems, a roll rotation is required to map a to b");
        final double r=Math.sqrt(r2);
        final double pitch1=Geom.diffRadians(Math.atan2(rz[1],r),pitchx),
            pitch2=Geom.diffRadians(Math.atan2(rz[1],-r),pitchx),
            yaw1=Geom.diffRadians(yaw,Math.atan2(rxy[2],r)),
            yaw2=Geom.diffRadians(yaw,Math.atan2(rxy[2],-r));
        // The two solutions differ in the sign of the root r, i.e. the two branches of atan2.
        return new double[][]{{pitch1,yaw1},{pitch2,yaw2}};
    }

    /**
     * returns two orientations for mapping an rxz-vector onto an ry-vector by a 3D rotation without roll
     * @param rxz x,z-values of r
     * @param ry y-values of rz
     * @return 2*2-array, e.g.d[i]={pitchi,yawi}, i=0,1
     */
    public static double[][] angXYangXZtoMapPositionsReverse(double[]rxz, double[] ry)
    {
        final double yaw=Math.atan2(rxz[2],rxz[0]);
        final double pitchx=Math.atan2(ry[1],ry[0]);
        final double r2=rxz[0]*rxz[0]+rxz[2]*rxz[2]-ry[2]*ry[2];
        // This is the same precondition as in angXYangXZtoMapPositions, with the y and z roles
        // exchanged.
        if (r2<0)
            throw new IllegalArgumentException("bz>|ax,az|, i.e. it seems, a roll rotation is required to map a to b");
        final double r=Math.sqrt(r2);
        final double pitch1=diffRadians(Math.atan2(ry[2],r),yaw),
            pitch2=diffRadians(Math.atan2(ry[2],-r),yaw),
            yaw1=diffRadians(pitchx,Math.atan2(rxz[1],r)),
            yaw2=diffRadians(pitchx,Math.atan2(rxz[1],-r));
        // Note the returned order {yaw,pitch}, which is the reverse of angXYangXZtoMapPositions.
        return new double[][]{{yaw1,pitch1},{yaw2,pitch2}};
    }

    /**
     * returns the quaternion with rotation from pts1 to pts2 by minimizing circle-to-circle distances
     * @param pts1 vertices before transformation
     * @param pts2 vertices after transformation
     * @param weights weights for all the points, or null if each point weight shall be 1
     * @return  array of {theta,rx,ry,rz,dx,dy,dz} with quaternion (theta,(rx,ry,rz)) and translation delta (dx,dy,dz)
     */
    public static double []getRotoTranslation3D(ArrayList<double[]> pts1, ArrayList<double[]> pts2, ArrayList<Double> weights)
    {
        if (pts1.size()!=pts2.size()) throw new IllegalArgumentException("The two point lists must have the same size");
        if (weights!=null&&pts1.size()!=weights.size()) throw new IllegalArgumentException("weights must be null or must have same size as point lists");
        // With fewer than two pairs, the six unknowns of the least-squares system are
        // underdetermined.
        if (pts1.size()<2) throw new IllegalArgumentException("The two point lists must have at least 2 points");
        double a[][]=new double[pts1.size()*3][];
        double b[]=new double[pts1.size()*3];
        for(int p=0;p<pts1.size();p++)
        {
            double p1[]=pts1.get(p),p2[]=pts2.get(p);
            double weight=1;
            if (weights!=null) if ((weight=weights.get(p))<0) throw new IllegalArgumentException("All weights must be >=0");
            // The rows encode p2-p1 = (p1+p2)×c + t, a linear form of a rotation with c =
            // -tan(θ/2)*axis. Every row is multiplied by the weight, so each point's squared
            // residual counts weight².
            double wx=weight*(p2[0]+p1[0]),wy=weight*(p2[1]+p1[1]),wz=weight*(p2[2]+p1[2]);
            a[p*3]=new double[]{0,-wz,wy,weight,0,0};
            a[p*3+1]=new double[]{wz,0,-wx,0,weight,0};
            a[p*3+2]=new double[]{-wy,wx,0,0,0,weight};
            b[p*3]=weight*(p2[0]-p1[0]);
            b[p*3+1]=weight*(p2[1]-p1[1]);
            b[p*3+2]=weight*(p2[2]-p1[2]);
        }
        // c holds (cx,cy,cz,tx,ty,tz). t is still in the mixed form and is turned into the
        // translation below.
        double c[]=Matrix.solveOverdeterminedLinearEquation(a,b);
        // c=(rx,ry,rz,dx,dy,dz)
        double rv[]=new double[]{c[3],c[4],c[5]};
        // cqrdet=[1,-rz,ry;rz,1,-rx;-ry,rx,1]
        double delta[]=Matrix.solveLinearEquation(new double[][]{{1,-c[2],c[1]},{c[2],1,-c[0]},{-c[1],c[0],1}},rv);
        final double tanhalftheta=Math.sqrt(c[0]*c[0]+c[1]*c[1]+c[2]*c[2]);
        double theta, rx,ry,rz;
        // Below 1e-10 the rotation is treated as the identity. This avoids dividing by a vanishing
        // tan(θ/2) and gives a zero axis.
        if (Math.abs(tanhalftheta)<1e-10)
        {theta=0;rx=0;ry=0;rz=0;}
        else
        {theta=2*Math.atan(tanhalftheta); rx=c[0]/-tanhalftheta; ry=c[1]/-tanhalftheta; rz=c[2]/-tanhalftheta;}
        return new double[]{theta,rx,ry,rz,delta[0],delta[1],delta[2]};
    }

    /**
     * returns the quaternion with rotation from pts1 to pts2 by minimizing circle-to-circle distances
     * @param pts1 vertices before transformation
     * @param pts2 vertices after transformation
     * @return  array of {theta,rx,ry,rz,dx,dy,dz} with quaternion (theta,(rx,ry,rz)) and translation delta (dx,dy,dz)
     */
    public static double []getRotoTranslation3D(ArrayList<double[]> pts1, ArrayList<double[]> pts2)
    {
        return getRotoTranslation3D(pts1,pts2,null);
    }

    /**
     * same as {@link #getRotoTranslation3D(ArrayList, ArrayList, ArrayList)} but returns a RotoTranslation object
     * @param pts1 vertices before transformation
     * @param pts2 vertices after transformation
     * @param weights weights for all the points, or null if each point weight shall be 1
     * @return  quaternion (theta,(rx,ry,rz)) and translation delta (dx,dy,dz)
     */
    public static RotoTranslation getRotoTranslationObj3D(ArrayList<double[]> pts1, ArrayList<double[]> pts2, ArrayList<Double> weights)
    {
        double[] res=getRotoTranslation3D(pts1,pts2,weights);
        // The layout {theta,rx,ry,rz,dx,dy,dz} maps index by index onto the quaternion
        // constructor.
        return new RotoTranslationQuaternion(res[0],res[1],res[2],res[3],new double[]{res[4],res[5],res[6]});
    }

    /**
     * same as {@link #getRotoTranslation3D(ArrayList, ArrayList, ArrayList)} but without weights
     * @param pts1 vertices before transformation
     * @param pts2 vertices after transformation
     * @return  quaternion (theta,(rx,ry,rz)) and translation delta (dx,dy,dz)
     */
    public static RotoTranslation getRotoTranslationObj3D(ArrayList<double[]> pts1, ArrayList<double[]> pts2)
    {
        double[] res=getRotoTranslation3D(pts1,pts2,null);
        return new RotoTranslationQuaternion(res[0],res[1],res[2],res[3],new double[]{res[4],res[5],res[6]});
    }

    /**
     * compute 3D transformation with tilt angles and delta but not with roll angle, uses weighted optimization
     * @param pts1 vertices before transformation
     * @param pts2 vertices after transformation
     * @param weights weights for all the points, or null if each point weight shall be 1
     * @return  {theta, angleX, angleY, deltaX, deltaY}
     */
    public static double []getRotoTranslation3DignoreZ(ArrayList<double[]> pts1, ArrayList<double[]> pts2, ArrayList<Double> weights)
    {
        // compute first rough estimate by 2D approach
        double[] est=getRotoTranslation2D(pts1,pts2,weights);
        // est={theta,deltaX,deltaY}
        double thetaest=est[0], t0est=est[1], t1est=est[2];

        // The angle is negated to rotate the shifted target points back.
        double sinest=Math.sin(-thetaest), cosest=Math.cos(-thetaest);

        double[][] rotest=Matrix.rotationMatrix2D(sinest,cosest);

        // use estimate to compute tilt angles out of the scale ratios
        double x11=0,y11=0,x12=0,y12=0,n=0;
        for(int p=0;p<pts1.size();p++)
        {
            double[] a0=pts1.get(p),b0=pts2.get(p);
            double w=1;
            if (weights!=null) if ((w=weights.get(p))<0) throw new IllegalArgumentException("All weights must be >=0");
            // Each target point is shifted by the estimated translation and rotated back, which
            // leaves only the scale distortion caused by the tilt.
            double bx=b0[0]-t0est,by=b0[1]-t1est;
            double[] ax=Matrix.multiply(rotest,new double[]{bx,by});
            n+=w;
            x11+=w*a0[0]*a0[0];
            y11+=w*a0[1]*a0[1];
            x12+=w*ax[0]*ax[0];
            y12+=w*ax[1]*ax[1];
        }
        // Each value is sqrt(sum)/n. The common n cancels in the ratios below, so only the square
        // roots of the weighted sums matter.
        double sx1=Math.sqrt(x11)/n,sy1=Math.sqrt(y11)/n,sx2=Math.sqrt(x12)/n,sy2=Math.sqrt(y12)/n;
        double caXest=sx2/sx1;
        // A ratio above 1 cannot be a cosine and gives a tilt of 0. If all weights are 0 the ratio
        // is NaN, the comparison fails, and the tilt is 0 as well.
        double angXest=(caXest<=1)?Math.acos(caXest):0;
        double caYest=sy2/sy1;
        double angYest=(caYest<=1)?Math.acos(caYest):0;
        return new double[]{thetaest,angXest,angYest,est[1],est[2]};
    }

    /**
     * compute 3D transformation with tilt angles and delta but not with roll angle, uses only weight 1 optimization
     * @param pts1 vertices before transformation
     * @param pts2 vertices after transformation
     * @return  {theta, angleX, angleY, deltaX, deltaY}
     */
    public static double []getRotoTranslation3DignoreZ(ArrayList<double[]> pts1, ArrayList<double[]> pts2)
    {
        return getRotoTranslation3DignoreZ(pts1,pts2,null);
    }

    /**
     * same as {@link #getRotoTranslation3DignoreZ(ArrayList, ArrayList, ArrayList)} but returns a RotoTranslation object
     * @param pts1 vertices before transformation
     * @param pts2 vertices after transformation
     * @param weights weights for all the points, or null if each point weight shall be 1
     * @return  the resulting transformation
     */
    public static RotoTranslation getRotoTranslationObj3DignoreZ(ArrayList<double[]> pts1, ArrayList<double[]> pts2, ArrayList<Double> weights)
    {
        double[] res=getRotoTranslation3DignoreZ(pts1,pts2,weights);
        return RotoTranslation.create(res[3],res[4],0,res[2],res[1],res[0]);
    }

    /**
     * same as {@link #getRotoTranslation3DignoreZ(ArrayList, ArrayList, ArrayList)} but without weights
     * @param pts1 vertices before transformation
     * @param pts2 vertices after transformation
     * @return  the resulting transformation
     */
    public static RotoTranslation getRotoTranslationObj3DignoreZ(ArrayList<double[]> pts1, ArrayList<double[]> pts2)
    {
        double[] res=getRotoTranslation3DignoreZ(pts1,pts2,null);
        return RotoTranslation.create(res[3],res[4],0,res[2],res[1],res[0]);
    }

    /**
     * compute 2D transformation with rotation and delta, uses weighted optimization
     * @param pts1 vertices before transformation
     * @param pts2 vertices after transformation
     * @param weights weights for all the points, or null if each point weight shall be 1
     * @return  {theta, deltaX,deltaY}
     */
    public static double []getRotoTranslation2D(ArrayList<double[]> pts1, ArrayList<double[]> pts2, ArrayList<Double> weights)
    {
        if (pts1.size()!=pts2.size()) throw new IllegalArgumentException("The two point lists must have the same size");
        if (weights!=null&&pts1.size()!=weights.size()) throw new IllegalArgumentException("weights must be null or must have same size as point lists");
        if (pts1.size()<2) throw new IllegalArgumentException("The two point lists must have at least 2 points");

        double a[][]=new double[pts1.size()*2][];
        double b[]=new double[pts1.size()*2];
        for(int p=0;p<pts1.size();p++)
        {
            double p1[]=pts1.get(p),p2[]=pts2.get(p);
            double weight=1;
            if (weights!=null) if ((weight=weights.get(p))<0) throw new IllegalArgumentException("All weights must be >=0");
            // Rows encode p2-p1 = c*(p1y+p2y, -(p1x+p2x)) + t, the 2D linear form of a rotation
            // with c = tan of half the angle. Every row is multiplied by the weight.
            a[p*2]=new double[]{weight*(p1[1]+p2[1]),weight,0};
            a[p*2+1]=new double[]{-weight*(p1[0]+p2[0]),0,weight};
            b[p*2]=weight*(p2[0]-p1[0]);
            b[p*2+1]=weight*(p2[1]-p1[1]);
        }
        double c[]=Matrix.solveOverdeterminedLinearEquation(a,b);
        // 2*atan(c) recovers the full rotation angle from the half-angle tangent.
        double rxv=2*Math.atan(c[0]);
        double modulo2=c[0]*c[0]+1;
        // This multiplies by the inverse of [[1,-c],[c,1]]. Its determinant is 1+c², which turns
        // the mixed t into the actual translation.
        double b1[]=Matrix.multiply(new double[][]{{1/modulo2,c[0]/modulo2},{-c[0]/modulo2,1/modulo2}},new double[]{c[1],c[2]});
        // The rows above solve for the negated half-angle tangent, so the angle is negated back.
        return new double[]{-rxv,b1[0],b1[1]};
    }

    /**
     * compute 2D transformation with rotation and delta, uses only weight 1 optimization
     * @param pts1 vertices before transformation
     * @param pts2 vertices after transformation
     * @return  {theta, deltaX,deltaY}
     */
    public static double []getRotoTranslation2D(ArrayList<double[]> pts1, ArrayList<double[]> pts2)
    {
        return getRotoTranslation2D(pts1,pts2,null);
    }

    /**
     * same as {@link #getRotoTranslation2D(ArrayList, ArrayList, ArrayList)} but returns a RotoTranslation object
     * @param pts1 vertices before transformation
     * @param pts2 vertices after transformation
     * @param weights weights for all the points, or null if each point weight shall be 1
     * @return  the resulting transformation
     */
    public static RotoTranslation getRotoTranslationObj2D(ArrayList<double[]> pts1, ArrayList<double[]> pts2, ArrayList<Double> weights)
    {
        double[] res=getRotoTranslation2D(pts1,pts2,weights);
        // The 2D angle is used as a rotation about z with zero z translation.
        return RotoTranslation.create(Matrix.rotationMatrix3DZ(Math.sin(res[0]),Math.cos(res[0])),new double[]{res[1],res[2],0});
    }

    /**
     * same as {@link #getRotoTranslation2D(ArrayList, ArrayList, ArrayList)} but without weights
     * @param pts1 vertices before transformation
     * @param pts2 vertices after transformation
     * @return  the resulting transformation
     */
    public static RotoTranslation getRotoTranslationObj2D(ArrayList<double[]> pts1, ArrayList<double[]> pts2)
    {
        double[] res=getRotoTranslation2D(pts1,pts2,null);
        return RotoTranslation.create(Matrix.rotationMatrix3DZ(Math.sin(res[0]),Math.cos(res[0])),new double[]{res[1],res[2],0});
    }

    /**
     * computes the minimum bounding rectangle (or box) of a set of points
     * @param points  points for getting a MBR. Each point is a {x,y}-array in 2D
     * @return  MBR as {minx,miny,maxx,maxy}
     */
    public static double []getMBR(double[][] points)
    {
        // An empty input gives null, not an empty box. joinMBRs treats null as "no box".
        if (points.length==0) return null;
        // The first point is checked here because it seeds the min and max before the loop.
        if (points[0].length<2) throw new IllegalArgumentException("points must be array of 2");
        double minX=points[0][0], minY=points[0][1], maxX=points[0][0], maxY=points[0][1];
        for(int p=1;p<points.length;p++)
        {
            final double[] p0=points[p];
            if (p0.length<2) throw new IllegalArgumentException("points must be array of 2");
            double x=p0[0], y=p0[1];
            minX=Math.min(minX,x);
            minY=Math.min(minY,y);
            maxX=Math.max(maxX,x);
            maxY=Math.max(maxY,y);
        }
        return new double[]{minX,minY,maxX,maxY};
    }
    /**
     * computes the minimum bounding rectangle (or box) of a set of points
     * @param points  points for getting a MBR. Each point is a {x,y}-array in 2D
     * @return  MBR as {minx,miny,maxx,maxy}
     */
    public static double []getMBR(ArrayList<double[]> points)
    {
        if (points.size()==0) return null;
        if (points.get(0).length<2) throw new IllegalArgumentException("points must be array of 2");
        double minX=points.get(0)[0], minY=points.get(0)[1], maxX=points.get(0)[0], maxY=points.get(0)[1];
        for(int p=1;p<points.size();p++)
        {
            final double[] p0=points.get(p);
            if (p0.length<2) throw new IllegalArgumentException("points must be array of 2");
            double x=p0[0], y=p0[1];
            minX=Math.min(minX,x);
            minY=Math.min(minY,y);
            maxX=Math.max(maxX,x);
            maxY=Math.max(maxY,y);
        }
        return new double[]{minX,minY,maxX,maxY};
    }

    /**
     * computes the merged minimal bounding rectangle of two MBRs or null,iff both are null
     * @param mbr1 result of a MBR call
     * @param mbr2 result of a MBR call
     * @return merged MBR of mbr1 and mbr2
     */
    public static double []joinMBRs(double mbr1[],double mbr2[])
    {
        // When one side is null, the other box array is returned itself, not a copy.
        if (mbr1==null) return mbr2;
        if (mbr2==null) return mbr1;
        return new double[]{Math.min(mbr1[0],mbr2[0]),Math.min(mbr1[1],mbr2[1]),
                Math.max(mbr1[2],mbr2[2]),Math.max(mbr1[3],mbr2[3])};
    }

    /**
     * computes the minimum bounding cuboid of a set of points
     * @param points  points for getting a MBR. Each point is a {x,y,z}-array in 3D
     * @return  MBR as {minx,miny,minz,maxx,maxy,maxz}
     */
    public static double []getMBC(double[][] points)
    {
        if (points.length==0) return null;
        if (points[0].length<3) throw new IllegalArgumentException("points must be array of 3");
        // This is the same scheme as getMBR, with z taken from index 2.
        double minX=points[0][0], minY=points[0][1], minZ=points[0][2],
            maxX=points[0][0], maxY=points[0][1], maxZ=points[0][2];
        for(int p=1;p<points.length;p++) {
            final double[] p0 = points[p];
            if (p0.length<3) throw new IllegalArgumentException("points must be array of 3");
            double x = p0[0], y = p0[1];
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            minZ = Math.min(minZ, p0[2]);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
            maxZ = Math.max(maxZ, p0[2]);
        }
        return new double[]{minX,minY,minZ,maxX,maxY,maxZ};
    }
    /**
     * computes the minimum bounding cuboid of a set of points
     * @param points  points for getting a MBR. Each point is a {x,y,z}-array in 3D
     * @return  MBR as {minx,miny,minz,maxx,maxy,maxz}
     */
    public static double []getMBC(ArrayList<double[]> points)
    {
        if (points.size()==0) return null;
        if (points.get(0).length<3) throw new IllegalArgumentException("points must be array of 3");
        double minX=points.get(0)[0], minY=points.get(0)[1], minZ=points.get(0)[2],
                maxX=points.get(0)[0], maxY=points.get(0)[1], maxZ=points.get(0)[2];
        for(int p=1;p<points.size();p++)
        {
            final double[] p0=points.get(p);
            if (p0.length<3) throw new IllegalArgumentException("points must be array of 3");
            double x=p0[0], y=p0[1];
            minX=Math.min(minX,x);
            minY=Math.min(minY,y);
            minZ=Math.min(minZ,p0[2]);
            maxX=Math.max(maxX,x);
            maxY=Math.max(maxY,y);
            maxZ=Math.max(maxZ,p0[2]);
        }
        return new double[]{minX,minY,minZ,maxX,maxY,maxZ};
    }

    /**
     * Calculates the convex hull of a set of 2D points using Andrew's monotone chain algorithm.
     *
     * @param points An array of 2D coordinates represented as double arrays {x, y}.
     * @return A 2D array representing the vertices of the convex hull.
     *         An empty array is returned if the input is empty, and the input is returned if it
     *         contains two or fewer points.
     */
    public static double[][] convexHull2D(double[][] points)
    {
        // If the array is empty, return an empty array
        if (points.length == 0) return new double[0][0];
        // If there are two or fewer points, the input is the convex hull
        if (points.length <= 2) return points;
        // Sort the points based on their x-coordinate, and y-coordinate if x-coordinates are equal
        Arrays.sort(points, new Comparator<double[]>()
        {
            @Override
            public int compare(double[] o1, double[] o2)
            {
                int cmp = Double.compare(o1[0], o2[0]);
                // If x-coordinates are equal, compare the y-coordinates
                if (cmp == 0) return Double.compare(o1[1], o2[1]);
                return cmp;
            }
        });

        ArrayList<double[]> lowerHull = new ArrayList<>();
        ArrayList<double[]> upperHull = new ArrayList<>();

        // Initialize with the first two points
        lowerHull.add(points[0]);
        upperHull.add(points[0]);
        lowerHull.add(points[1]);
        upperHull.add(points[1]);
        // Build the lower and upper hull
        for (int i = 2; i < points.length; i++)
        {
            double[] newPoint = points[i];

            // Remove points from the lower hull that make a non-convex turn
            for (int j = lowerHull.size() - 1; j > 0; j--)
            {
                double[] second = lowerHull.get(j - 1);
                double[] first = lowerHull.get(j);
                // val is the height of the chord from second to newPoint at the x of first.
                // Because of the sort, newPoint x is never smaller than second x, so a near-zero
                // gap falls back to newPoint's y.
                double val = (newPoint[0] - second[0] < EPSILON)?newPoint[1]:second[1] + (newPoint[1] - second[1]) / (newPoint[0] - second[0]) * (first[0] - second[0]);
                // The lower hull keeps first only if it lies strictly below that chord. Collinear
                // points are therefore dropped.
                if (val >= first[1])
                {
                    lowerHull.remove(j);
                }
                else break;
            }
            lowerHull.add(newPoint);

            // Remove points from the upper hull that make a non-convex turn
            for (int j = upperHull.size() - 1; j > 0; j--)
            {
                double[] second = upperHull.get(j - 1);
                double[] first = upperHull.get(j);
                double val = (newPoint[0] - second[0] < EPSILON)?newPoint[1]:second[1] + (newPoint[1] - second[1]) / (newPoint[0] - second[0]) * (first[0] - second[0]);
                // The upper hull keeps first only if it lies strictly above the chord.
                if (val <= first[1])
                {
                    upperHull.remove(j);
                }
                else break;
            }
            upperHull.add(newPoint);
        }
        // Merge the lower and upper hulls
        double[][] res = new double[lowerHull.size() + upperHull.size() - 2][];
        // Filling from the back reverses the lower chain. Together with the reversed upper
        // interior, this gives one closed vertex order.
        int j = res.length - 1;
        for (int i = 0; i < lowerHull.size(); i++)
        {
            res[j--] = lowerHull.get(i);
        }
        for (int i = upperHull.size() - 2; i >= 1; i--)
        {
            res[j--] = upperHull.get(i);
        }
        return res;
    }


    /**
     * computes array of parameters {a,b} for the intersection point of p1+a*d1 with p2+b*d2
     * @param p1x x of p1 for cut line 1
     * @param d1x x-direction of cut line 1
     * @param p2x x of p2 for cut line 2
     * @param d2x x-direction of cut line 2
     * @return  null if no cut, otherwise {a,b}
     */
    public static double[] cutLines(double p1x,double p1y, double d1x, double d1y, double p2x, double p2y, double d2x, double d2y)
    {
        // This is Cramer's rule on p1+a*d1 = p2+b*d2. EPSILON is absolute, so only (nearly)
        // exactly parallel directions return null.
        double det=(d2x*d1y-d2y*d1x);
        if (Math.abs(det)<EPSILON) return null;
        // Example: p1=(0,0), d1=(1,0), p2=(0.5,-1), d2=(0,1) gives det=-1, a=0.5, b=1, and the
        // crossing (0.5,0).
        double ta=((p1x-p2x)*d2y-(p1y-p2y)*d2x)/det;
        double tb=((p2y-p1y)*d1x-(p2x-p1x)*d1y)/det;
        return new double[]{ta,tb};
    }

    /**
     * computes array of parameters {a,b} for the intersection of the horizontal sweep line through point p1
     * with the line p2+b*d2
     * @param p1x x-position of sweep line point
     * @param p1y y-position of sweep line point
     * @param p2x x-position of line start
     * @param p2y y-position of line start
     * @param d2x x-direction of line
     * @param d2y y-direction of line
     * @return  null if line is horizontal, otherwise {a,b} with a the x-distance from p1 to the intersection
     */
    public static double[] cutHorizontalSweepLine(double p1x,double p1y, double p2x, double p2y, double d2x, double d2y)
    {
        // Horizontal edges never cross the horizontal sweep line in one point, so they return
        // null.
        if (Math.abs(d2y)<EPSILON) return null;
        // ta = x of the crossing minus p1x, i.e. tb*d2x + p2x - p1x.
        double ta=((p1y-p2y)*d2x-(p1x-p2x)*d2y)/d2y;
        double tb=(p1y-p2y)/d2y;
        return new double[]{ta,tb};
    }

    /**
     * computes array of parameters {x,y,a,b} for the intersection point of (p1,p2) x (p3,p4)
     * @param p1x x-position of 1. line segment point
     * @param p1y x-position of 1. line segment point
     * @param p2x x-position of 2. line segment point
     * @param p2y x-position of 2. line segment point
     * @param p3x x-position of 3. line segment point
     * @param p3y x-position of 3. line segment point
     * @param p4x x-position of 4. line segment point
     * @param p4y x-position of 4. line segment point
     * @return  if no intersection in the range [0,1], then null will be returned, otherwise {x,y,a,b}
     */
    public static double[] cutLineSegments(double p1x,double p1y,double p2x,double p2y, double p3x,double p3y,double p4x,double p4y)
    {
        final double d1x=p2x-p1x,d1y=p2y-p1y;
        double[]ab=cutLines(p1x,p1y,d1x,d1y,p3x,p3y,p4x-p3x,p4y-p3y);
        if (ab==null) return null;
        // Both parameters must lie in [0,1], ends included, so touching at an endpoint counts as a
        // crossing.
        if (ab[0]<0||ab[0]>1||ab[1]<0||ab[1]>1) return null;
        return new double[]{p1x+ab[0]*d1x,p1y+ab[0]*d1y,ab[0],ab[1]};
    }

    /**
     * computes array of parameters {x,y,a} for the projection of an arbitrary point r to a line
     * @param p1x x-position of 1. line segment point
     * @param p1y x-position of 1. line segment point
     * @param d1x direction x-values of line segment starting at p1
     * @param d1y direction y-value
     * @param rx x-position of projection point
     * @param ry x-position of projection point
     * @return  null if r cannot be projected to the given line, otherwise {x,y,a} <br>
     *          s.t. x=p1x+a*d1x,y=p1y+a*d1y is the projection of r to the given line
     */
    public static double[] projectOnLine(double p1x,double p1y,double d1x,double d1y,double rx,double ry)
    {
        // (-d1y,d1x) is d1 turned by 90°. Cutting with that line through r gives the perpendicular
        // foot.
        double oppd1x=-d1y,oppd1y=d1x;
        double[] ab=Geom.cutLines(p1x,p1y,d1x,d1y,rx,ry,oppd1x,oppd1y);
        // null is possible only when |d1|² < EPSILON, i.e. a zero direction.
        if (ab==null) return null;
        // ab={a,b}, s.t. p1x+a*d1x=rx+b*oppd1x,  p1y+a*d1y=ry+b*oppd1y
        return new double[]{p1x+ab[0]*d1x,p1y+ab[0]*d1y,ab[0]};
    }

    /**
     * computes array of parameters {x,y,z,a} for the projection of an arbitrary point r to a line in 3D
     * @param p1x x-position of 1. line segment point
     * @param p1y x-position of 1. line segment point
     * @param p1z x-position of 1. line segment point
     * @param d1x direction x-values of line segment starting at p1
     * @param d1y direction y-value
     * @param d1z direction z-value
     * @param rx x-position of projection point
     * @param ry x-position of projection point
     * @param rz x-position of projection point
     * @return  null if r cannot be projected to the given line, otherwise {x,y,z,a} <br>
     *          s.t. (x,y,z)=p1+a*d1 is the projection of r to the given line
     */
    public static double[] projectOnLine3D(double p1x, double p1y, double p1z, double d1x, double d1y, double d1z, double rx, double ry, double rz)
    {
        try
        {
            double[] dir= new double[]{d1x,d1y,d1z};
            double[] proj= Matrix.orthogonalProjection(new double[]{rx-p1x,ry-p1y,rz-p1z},dir);
            double[] res= Matrix.add(new double[]{p1x,p1y,p1z},proj);
            // The parameter a is read from the component with the largest magnitude, so the
            // division never uses a zero component of a nonzero direction.
            final int largest= Matrix.indexOfAbsLargest(dir);
            return new double[]{res[0],res[1],res[2],proj[largest]/dir[largest]};
        }
        catch (IllegalArgumentException e)
        {return null;}
    }

    /**
     * computes array of parameters {x,y,z,a} for the projection of an arbitrary point r to a line in 3D
     * @param p1 position of 1. line segment point
     * @param d1 direction of line segment starting at p1
     * @param r position of projection point
     * @return  null if r cannot be projected to the given line, otherwise {x,y,z,a} <br>
     *          s.t. (x,y,z)=p1+a*d1 is the projection of r to the given line
     */
    public static double[] projectOnLine3D(double[] p1, double[] d1, double[] r)
    {
        try
        {
            double[] proj= Matrix.orthogonalProjection(Matrix.sub(r,p1),d1);
            double[] res= Matrix.add(p1,proj);
            final int largest= Matrix.indexOfAbsLargest(d1);
            // This is the same parameter recovery as in the coordinate overload above.
            return new double[]{res[0],res[1],res[2],proj[largest]/d1[largest]};
        }
        catch (IllegalArgumentException e)
        {return null;}
    }

    /**
     * signum of turn
     * @param p1x first point of turn
     * @param p1y
     * @param p2x second point of turn
     * @param p2y
     * @param rx point for which turn is computed
     * @param ry
     * @return -1,0 or +1 whether 0: P1,P2,r is collinear, otherwise the side of r
     */
    public static int onWhichSide(double p1x, double p1y, double p2x, double p2y, double rx, double ry)
    {
        // v is the 2D cross product (r-p1)x(p2-p1). Example: p1=(0,0), p2=(1,0), r=(0,1) gives
        // v=-1, so the left side of p1→p2 is -1.
        double v=(rx-p1x)*(p2y-p1y)-(ry-p1y)*(p2x-p1x);
        // 1e-9 is an absolute tolerance on the cross product, so it scales with the segment
        // length.
        if (Math.abs(v)<1e-9) return 0;
        return v<0?-1:+1;
    }

    /**
     * computes the projection of an arbitrary point r to a line segment
     * @param p1x x-position of 1. line segment point
     * @param p1y y-position of 1. line segment point
     * @param p2x x-position of 2. line segment point
     * @param p2y y-position of 2. line segment point
     * @param rx x-position of projection point
     * @param ry x-position of projection point
     * @return  null if r cannot be projected to the given line segment, otherwise {x,y}
     */
    public static double[] projectOnLineSegment(double p1x,double p1y,double p2x,double p2y,double rx,double ry)
    {
        final double[] ab= Geom.projectOnLine(p1x,p1y,p2x-p1x,p2y-p1y,rx,ry);
        // The parameter range [0,1] is inclusive, so projections exactly at an endpoint are
        // accepted.
        if (ab==null||ab[2]>1||ab[2]<0) return null;
        return new double[]{ab[0],ab[1]};
    }

    /**
     * computes the nearest point to a point of a line segment or the nearest point of the segment
     * @param p1x x-position of 1. line segment point
     * @param p1y y-position of 1. line segment point
     * @param p2x x-position of 2. line segment point
     * @param p2y y-position of 2. line segment point
     * @param rx x-position of projection point
     * @param ry x-position of projection point
     * @return  2-array {x,y} s.t. (x,y) is a point of the line segment with minimum distance to (rx,ry)
     */
    public static double[] nearestToLineSegment(double p1x,double p1y,double p2x,double p2y,double rx,double ry)
    {
        final double[] ab= Geom.projectOnLine(p1x,p1y,p2x-p1x,p2y-p1y,rx,ry);
        // A (nearly) zero-length segment has no projection. The closer endpoint is returned
        // instead, and ties give p2.
        if (ab==null)
        {
            if (Math.hypot(rx-p1x,ry-p1y)<Math.hypot(rx-p2x,ry-p2y))
                return new double[]{p1x,p1y};
            return new double[]{p2x,p2y};
        }
        // A projection beyond an end is clamped to that endpoint.
        if (ab[2]>1) return new double[]{p2x,p2y};
        if (ab[2]<0) return new double[]{p1x,p1y};
        return new double[]{ab[0],ab[1]};
    }

    /**
     * computes the nearest point to a point of a line segment or the nearest point of the segment
     * @param p1x x-position of 1. line segment point
     * @param p1y y-position of 1. line segment point
     * @param p1z z-position of 1. line segment point
     * @param p2x x-position of 2. line segment point
     * @param p2y y-position of 2. line segment point
     * @param p2z z-position of 2. line segment point
     * @param rx x-position of projection point
     * @param ry x-position of projection point
     * @param rz x-position of projection point
     * @return  3-array {x,y,z} s.t. (x,y,z) is a point of the line segment with minimum distance to (rx,ry,rz)
     */
    public static double[] nearestToLineSegment3D(double p1x,double p1y, double p1z,double p2x,double p2y,double p2z,double rx,double ry,double rz)
    {
        final double[] ab= Geom.projectOnLine3D(p1x,p1y,p1z,p2x-p1x,p2y-p1y,p2z-p1z,rx,ry,rz);
        if (ab==null)
        {
            // Squared distances are compared, which gives the same ordering as distances without
            // the square roots.
            if ((rx-p1x)*(rx-p1x)+(ry-p1y)*(ry-p1y)+ (rz-p1z)*(rz-p1z) <
                    (rx-p2x)*(rx-p2x)+(ry-p2y)*(ry-p2y)+ (rz-p2z)*(rz-p2z))
                return new double[]{p1x,p1y,p1z};
            return new double[]{p2x,p2y,p2z};
        }
        if (ab[3]>1) return new double[]{p2x,p2y,p2z};
        if (ab[3]<0) return new double[]{p1x,p1y,p1z};
        return new double[]{ab[0],ab[1],ab[2]};
    }

    /**
     * computes the center of a circle through three points
     * @param a1x x-position of 1. point
     * @param a1y x-position of 1. point
     * @param a2x x-position of 2. point
     * @param a2y x-position of 2. point
     * @param a3x x-position of 3. point
     * @param a3y x-position of 3. point
     * @return  the circle center point
     */
    public static double[] circleCenterFromThreePoints(double a1x,double a1y,double a2x,double a2y,double a3x,double a3y)
    {
        // center c with |c-a1|==|c-a2|==|c-a3|, i.e.
        // c*(a2-a1)=(a2^2-a1^2)/2
        // c*(a3-a1)=(a3^2-a1^2)/2
        final double a1a1x=a1x*a1x, a1a1y=a1y*a1y,
                     a2a2x=a2x*a2x, a2a2y=a2y*a2y,
                     a3a3x=a3x*a3x, a3a3y=a3y*a3y;
        final double m1=a2x-a1x,m2=a2y-a1y,m3=a3x-a1x,m4=a3y-a1y;
        // den2 is exactly -den1, so both checks test the same collinearity condition.
        final double den1=(m1*m4-m2*m3);
        final double den2=(m2*m3-m1*m4);
        if (Math.abs(den1)<EPSILON||Math.abs(den2)<EPSILON)
            throw new IllegalArgumentException("Cannot compute a circle of three points in a line");

        // Example: (0,0), (2,0), (0,2) gives den1=4 and the center (1,1).
        double rx=((-a1a1y+a2a2y-a1a1x+a2a2x)*m4-(-a1a1y+a3a3y-a1a1x+a3a3x)*m2)/den1/2;
        double ry=((-a1a1x+a2a2x-a1a1y+a2a2y)*m3-(-a1a1x+a3a3x-a1a1y+a3a3y)*m1)/den2/2;
        return new double[]{rx,ry};
    }

    /**
     * computes intersection points of infinite line (p1,p2): p1+a(p2-p1)
     * and circle: (cx,cy)+r*(cos(theta),sin(theta))
     * @param cx center of circle
     * @param cy center of circle
     * @param r radius of circle
     * @param p1x line 1. point
     * @param p2x line 2. point
     * @return  {}, if no intersections
     *          {{rx,ry,w}}, if tangential line (rx,ry) with w s.t. (rx,ry)=(1-w)*p1+w*p2
     *          {{r1x,r1y,w1},{r2x,r2y,w2}}, if cut line with (rx1,ry1)=(1-w1)*p1+w1*p2, (rx2,ry2)=(1-w2)*p1+w2*p2
     */
    public static double[][] intersectLineCircle(double cx,double cy, double r, double p1x, double p1y, double p2x, double p2y)
    {
        final double [] e={p2x-p1x,p2y-p1y}, h={cx-p1x,cy-p1y};
        double a=e[0]*e[0]+e[1]*e[1], b=e[0]*h[0]+e[1]*h[1],
            c=h[0]*h[0]+h[1]*h[1]-r*r,
            cc=b/a, q=cc*cc-c/a;
        // No intersection gives an empty array, not null. p1==p2 makes a zero and yields NaN
        // values.
        if (q<0) return new double[][]{};
        double sqrt=Math.sqrt(q);
        // The point is built as p1 - rw*e, so the reported ratio is -rw.
        double rw1=-cc+sqrt,rx1=p1x-rw1*e[0], ry1=p1y-rw1*e[1];
        // Only an exactly zero q is reported as tangent. Near-tangent lines give two nearly equal
        // points.
        if (q==0) return new double[][]{{rx1,ry1,-rw1}};
        double rw2=-cc-sqrt,rx2=p1x-rw2*e[0], ry2=p1y-rw2*e[1];
        return new double[][]{{rx1,ry1,-rw1},{rx2,ry2,-rw2}};
    }

    /**
     * computes parameters for intersection points of a line  with a circle (cx,cy,radius)
     * @param cx x-pos of circle
     * @param cy y-pos of circle
     * @param r radius of circle
     * @param p1x x-pos (1. point) of line
     * @param p1y y-pos (1. point) of line
     * @param d1x delta x-values of line
     * @param d1y delta y-value of line
     * @return  null if no intersection, otherwise {p1,p2} s.t. (p1x+p1*d1x,p1y+p1*d1y) and (p1x+p2*d1x,p1y+p2*d1y) are
     *          intersection points with circle
     */
    public static double[] intersectionRatioLineCircle(double cx,double cy, double r, double p1x, double p1y, double d1x, double d1y)
    {
        double fx=p1x-cx;
        double fy=p1y-cy;
        double a=d1x*d1x+d1y*d1y;
        double b=d1x*fx+d1y*fy;
        double c=fx*fx+fy*fy-r*r;
        // b is half the linear coefficient, so the discriminant is b²-ac without factors 4.
        // Example: unit circle at the origin, line from (-2,0) along (1,0): a=1, b=-2, c=3, ratios
        // {3,1}.
        double disc=b*b-a*c;
        if (disc<0) return null;
        disc=Math.sqrt(disc);
        // For a>0 the first ratio is always the larger one.
        return new double[]{(-b+disc)/a,(-b-disc)/a};
    }

    /**
     * computes the intersection points of two circles
     * @param a1x x position of circle center 1
     * @param a1y y position of circle center 1
     * @param r1 radius of circle 1
     * @param a2x x position of circle center 2
     * @param a2y y position of circle center 2
     * @param r2 radius of circle 2
     * @return null if no intersections, otherwise two intersection points
     */
    public static double[][] intersectTwoCircles(double a1x,double a1y,double r1,double a2x,double a2y,double r2)
    {
        final double dx=a2x-a1x,dy=a2y-a1y;
        final double dist=Math.hypot(dx,dy);
        if (dist<EPSILON) throw new IllegalArgumentException("Circle centers are too close");
        // unit vector from center 1 to center 2
        final double w3x=dx/dist,w3y=dy/dist;
        // distance from center 1 to the chord along the center line
        final double w2a=(dist*dist+r1*r1-r2*r2)/2/dist;
        // squared half chord length
        final double w2z2=r1*r1-w2a*w2a;

        // A negative value means the circles are apart or one contains the other. Tangent circles
        // give two equal points.
        if (w2z2<0) return null;
        final double w2z=Math.sqrt(w2z2);
        final double w2xw3x=w2a*w3x,w2yw3y=w2a*w3y;
        final double w2xw3y=w2z*w3y,w2yw3x=w2z*w3x;
        // Example: centers (0,0) and (2,0), both radii √2: w2a=1, w2z=1, points (1,-1) and (1,1).
        final double p1x=a1x+w2xw3x+w2xw3y,p1y=a1y+w2yw3y-w2yw3x, p2x=a1x+w2xw3x-w2xw3y,p2y=a1y+w2yw3y+w2yw3x;
        return new double[][]{{p1x,p1y},{p2x,p2y}};
    }

    /**
     * computes the circle of a circle/sphere cut product
     * @param circ3pos 3-vector of circle position
     * @param circ3dir 3-vector of circle orientation (normal vector)
     * @param circRad circle radius
     * @param sphpos sphere position
     * @param sphRad sphere radius
     * @return array of 2 circle positions (similar to {@link #intersectTwoCircles(double, double, double, double, double, double)}
     *         or an array of zero circle positions
     */
    public static double[][] intersectCircleSphere(double circ3pos[],double circ3dir[],double circRad,double sphpos[],double sphRad)
    {
        double[][] nearestToPlanePos=Geom.nearestPlanePoint(circ3pos,circ3dir,sphpos);
        final double distCP=Matrix.distance(sphpos, nearestToPlanePos[0]);
        // If the sphere does not reach the circle's plane, the result is empty. An empty array,
        // not null, is returned.
        if (distCP>sphRad) return new double[][]{};

        // h is the radius of the sphere's cut circle in that plane.
        double h=Math.sqrt(sphRad*sphRad-distCP*distCP);
        double[] e1=Matrix.sub(nearestToPlanePos[0],circ3pos);
        double e1dist=Matrix.magnitude(e1);
        if (e1dist<EPSILON)
            throw new IllegalArgumentException("Circle center and sphere center projection on circle plane are too close");
        // This reduces to 2D: the circle sits at the origin and the sphere's cut circle at
        // (e1dist,0). [0][0] is then the distance along e1, and [0][1] the half chord.
        double[][] intp= intersectTwoCircles(0, 0, circRad, e1dist, 0, h);
        if (intp==null) return new double[][]{};

        double[] intersectionCircleOnPlane=Matrix.add(circ3pos,Matrix.multiply(e1,intp[0][0]/e1dist));
        double radius=intp[0][1];
        // e2 is normal vector to e1 and circplane
        double[] e2=Matrix.normalize(Matrix.vectorProduct(circ3dir,e1), radius);
        return new double[][]{Matrix.add(intersectionCircleOnPlane, e2),Matrix.sub(intersectionCircleOnPlane, e2)};
    }

    /**
     * get circle parameters for of a sphere/sphere cut
     * @param sp1 position of sphere center 1
     * @param r1 radius of sphere 1
     * @param sp2 position of sphere center 2
     * @param r2 radius of sphere 2
     * @return  null if no intersection, otherwise the resulting circle {px,py,pz,nx,ny,nz,r}, see also {@link #intersectCircleSphere(double[], double[], double, double[], double)}
     */
    public static double[] intersectTwoSpheres(double sp1[],double r1,double sp2[],double r2)
    {
        double[] diff=Matrix.sub(sp2,sp1);
        double len=Matrix.magnitude(diff);
        if (len<EPSILON)
            throw new IllegalArgumentException("Sphere centers are too close");
        // This is the same 2D reduction along the center line: [0][0] is the distance from sp1 to
        // the cut plane, and [0][1] the cut radius.
        double [][]res=intersectTwoCircles(0,0,r1,len,0,r2);
        if (res==null) return null;
        double []p=Matrix.add(sp1,Matrix.multiply(diff,res[0][0]/len));
        double []n=Matrix.normalize(diff);
        // The sign of the half chord depends on the circle formula, so its magnitude is taken.
        double r=Math.abs(res[0][1]);
        return new double[]{p[0],p[1],p[2],n[0],n[1],n[2],r};
    }

    /**
     * intersects 3 spheres
     * @param p1 position of sphere 1
     * @param r1 radius of sphere 1
     * @param p2 position of sphere 2
     * @param r2 radius of sphere 2
     * @param p3 position of sphere 3
     * @param r3 radius of sphere 3
     * @return  2-array with the two resulting intersection points, or an empty array if there are none
     */
    public static double[][] intersectThreeSpheres(double p1[],double r1,double p2[],double r2,double p3[],double r3)
    {
        final double[] drNormal=Matrix.sub(p2,p1);
        final double[] e1= Matrix.normalize(drNormal);
        final double[] c0h=Matrix.sub(p3,p1);
        final double e1c0h=Matrix.scalarProduct(e1,c0h);
        // e2h is the part of p3-p1 orthogonal to e1, normalized. The three centers must not be
        // collinear, since this vector would then vanish and y below would be 0.
        final double[] e2h=Matrix.normalize(Matrix.sub(c0h,Matrix.multiply(e1,e1c0h)));
        final double[] e3=Matrix.vectorProduct(e1,e2h);
        final double d=Matrix.magnitude(drNormal);

        // x and z are the intersection coordinates along e1 and e2h. y is the distance of p3 from
        // the line p1p2, and e1c0h the position of p3 along e1.
        final double x=(r1*r1-r2*r2+d*d)/2/d,
                     y=Matrix.scalarProduct(e2h,c0h),
                     z=(r1*r1-r3*r3-x*x+(x-e1c0h)*(x-e1c0h)+y*y)/2/y,
                     bsq=r1*r1-x*x-z*z;
        // bsq<0 means the spheres have no common point. Tangent spheres give two equal points.
        if (bsq<0) return new double[][]{};
        final double e3b=Math.sqrt(bsq);
        final double[] p12=Matrix.add(p1,Matrix.multiply(e1,x),Matrix.multiply(e2h,z));
        final double[] e3be3=Matrix.multiply(e3,e3b);
        return new double[][]{Matrix.add(p12,e3be3),Matrix.sub(p12,e3be3)};
    }

    /**
     * computes the 2 intersection ratios of a line with a sphere
     * @param spx x position of sphere center
     * @param spy y position of sphere center
     * @param spz y position of sphere center
     * @param r radius of sphere
     * @param p1x x position of line start
     * @param p1y y position of line start
     * @param p1z z position of line start
     * @param d1x x-value of line direction
     * @param d1y y-value of line direction
     * @param d1z z-value of line direction
     * @return  null if no intersection, otherwise the two intersection ratios
     */
    public static double[] intersectionRatioLineSphere(double spx,double spy,double  spz, double r, double p1x, double p1y, double p1z, double d1x, double d1y, double d1z)
    {
        double fx=p1x-spx;
        double fy=p1y-spy;
        double fz=p1z-spz;
        double a=d1x*d1x+d1y*d1y+d1z*d1z;
        double b=d1x*fx+d1y*fy+d1z*fz;
        double c=fx*fx+fy*fy+fz*fz-r*r;
        double disc=b*b-a*c;
        if (disc<0) return null;
        disc=Math.sqrt(disc);
        return new double[]{(-b+disc)/a,(-b-disc)/a};
    }

    /**
     * intersects a sphere with a plane
     * @param spPos sphere position
     * @param spR sphere radius
     * @param p3pos a position of the plane
     * @param p3normal the plane normal
     * @return  null if no interection, else 2-array with
     *          [0] the position in the plane with the smalles distance to the sphere center spPos,
     *          [1][0] the sphere radius r2 of the circle in the given plane
     */
    public static double[][] intersectSpherePlane(double spPos[],double spR,double p3pos[],double p3normal[])
    {
        double[][] minD3pos=Geom.nearestPlanePoint(p3pos,p3normal,spPos);
        final double dSpP=Matrix.distance(minD3pos[0],spPos);
        // A plane that only touches the sphere (distance == radius) counts as no intersection.
        if (dSpP>=spR) return null;
        final double r2=Math.sqrt(spR*spR-dSpP*dSpP);
        return new double[][]{minD3pos[0],{r2}};
    }

    /**
     * computes the nearest point of an arbitrary 3D target position to an arbitrary 3D circle
     * @param cpos 3D-position of circle center
     * @param cv circle normal vector
     * @param radius radius of circle
     * @param tar target position
     * @return [px,py,pz] the nearest point of the target to the given circle
     */
    public static double[] nearestToCircle3D(double cpos[],double cv[],double radius,double tar[])
    {
        double[] nearestCircCircPoint=Matrix.sub(Geom.nearestPlanePoint(cpos,cv,tar)[0],cpos);
        double len=Matrix.magnitude(nearestCircCircPoint);
        // If the target lies on the circle axis every circle point is equally near. The target is
        // then shifted by 1 in x to get a direction.
        if (len<1e-10)
        { // very close to circle center; go in x-direction
            nearestCircCircPoint=Matrix.sub(Geom.nearestPlanePoint(cpos,cv,new double[]{tar[0]+1,tar[1],tar[2]})[0],cpos);
            len=Matrix.magnitude(nearestCircCircPoint);
        }
        // The in-plane offset is scaled to the radius, so the result always lies on the circle.
        return Matrix.add(cpos,Matrix.multiply(nearestCircCircPoint,radius/len));
    }

    /**
     * computes the tangent lines to two given circles
     * @param c1xAtrack x-position of circle 1
     * @param c1yAtrack y-position of circle 1
     * @param radius1 size of circle 1
     * @param c2xAtrack x-position of circle 2
     * @param c2yAtrack y-position of circle 2
     * @param radius2 size of circle 2
     * @return array of 0, 2 or 4 tangent lines, each as {x1,y1,x2,y2} of its two touching points
     */
    public static double[][] tangentsForTwoCircles(double c1xAtrack,double c1yAtrack,double radius1,double c2xAtrack,double c2yAtrack,double radius2)
    {
        if (Double.isNaN(radius1)||radius1<=0) throw new IllegalArgumentException("Illegal r1 "+radius1);
        if (Double.isNaN(radius2)||radius2<=0) throw new IllegalArgumentException("Illegal r2 "+radius2);
        final double centdist=Math.hypot(c1xAtrack-c2xAtrack,c1yAtrack-c2yAtrack);
        // Coincident centers, or one circle inside the other, have no tangent: the result is an
        // empty array.
        if (centdist<1e-10||centdist<=Math.abs(radius1-radius2)) return new double[][]{};

        double [][]cutCenterLines;
        // Overlapping or touching circles have only the two outer tangents. Separated circles also
        // have the two inner ones.
        if (centdist<=radius1+radius2)
            // outer
            cutCenterLines=new double[2][];
        else
            // include inner
            cutCenterLines=new double[4][];
        // This swap makes radius2 the larger radius, so radius2-radius1 is positive for
        // createRightangledTriangle. The {x1,y1} end of each tangent then belongs to the smaller
        // circle, whichever argument it came from.
        if (radius1>radius2)
        {
            double tmp=radius1;radius1=radius2;radius2=tmp;
            tmp=c1xAtrack;c1xAtrack=c2xAtrack;c2xAtrack=tmp;
            tmp=c1yAtrack;c1yAtrack=c2yAtrack;c2yAtrack=tmp;
        }
        double right1x,right1y,right2x,right2y,right12x,right12y,right22x,right22y;
        // For equal radii the outer tangents are parallel to the center line, offset by ±radius
        // along its normal.
        if (radius2-radius1<1e-10)
        {
            // radius1=radius2
            double dirx=c2xAtrack-c1xAtrack, diry=c2yAtrack-c1yAtrack;
            double r1scale=radius1/centdist, rdirx=dirx*r1scale, rdiry=diry*r1scale;
            right1x=right2x=rdiry;
            right1y=right2y=-rdirx;
            right12x=right22x=-rdiry;
            right12y=right22y=rdirx;
        }
        else
        {
            // The points at distance radius2-radius1 from c2 give the touching directions. Scaled
            // by radius1 and radius2, they become the touching points on each circle.
            double[][] rightQuads=Geom.createRightangledTriangle(c1xAtrack,c1yAtrack,c2xAtrack,c2yAtrack,radius2-radius1);
            rightQuads[0][0]-=c2xAtrack;
            rightQuads[0][1]-=c2yAtrack;
            rightQuads[1][0]-=c2xAtrack;
            rightQuads[1][1]-=c2yAtrack;
            double r1Mscale=radius1/(radius2-radius1), rMscale=radius2/(radius2-radius1);
            right1x=rightQuads[0][0]*r1Mscale;
            right1y=rightQuads[0][1]*r1Mscale;
            right12x=rightQuads[1][0]*r1Mscale;
            right12y=rightQuads[1][1]*r1Mscale;
            right2x=rightQuads[0][0]*rMscale;
            right2y=rightQuads[0][1]*rMscale;
            right22x=rightQuads[1][0]*rMscale;
            right22y=rightQuads[1][1]*rMscale;
        }
        // outer
        cutCenterLines[0]=new double[]{right1x+c1xAtrack,right1y+c1yAtrack,right2x+c2xAtrack,right2y+c2yAtrack};
        cutCenterLines[1]=new double[]{right12x+c1xAtrack,right12y+c1yAtrack,right22x+c2xAtrack,right22y+c2yAtrack};
        // inner
        if (cutCenterLines.length>2)
        {
            double[][] rightQuads=Geom.createRightangledTriangle(c1xAtrack, c1yAtrack, c2xAtrack, c2yAtrack, radius2+radius1);
            rightQuads[0][0] -= c2xAtrack;
            rightQuads[0][1] -= c2yAtrack;
            rightQuads[1][0] -= c2xAtrack;
            rightQuads[1][1] -= c2yAtrack;
            // For inner tangents the smaller circle touches on the opposite side, hence the
            // negative scale.
            double r1Mscale = -radius1 / (radius2 + radius1), rMscale = radius2 / (radius2 + radius1);
            right1x = rightQuads[0][0] * r1Mscale;
            right1y = rightQuads[0][1] * r1Mscale;
            right12x = rightQuads[1][0] * r1Mscale;
            right12y = rightQuads[1][1] * r1Mscale;
            right2x = rightQuads[0][0] * rMscale;
            right2y = rightQuads[0][1] * rMscale;
            right22x = rightQuads[1][0] * rMscale;
            right22y = rightQuads[1][1] * rMscale;
            cutCenterLines[2] = new double[]{right1x + c1xAtrack, right1y + c1yAtrack, right2x + c2xAtrack, right2y + c2yAtrack};
            cutCenterLines[3] = new double[]{right12x + c1xAtrack, right12y + c1yAtrack, right22x + c2xAtrack, right22y + c2yAtrack};
        }
        return cutCenterLines;
    }

    /**
     * computes the 4 circles with given radius tangent to two tangent lines
     * @param t10x 1. point of 1. tangent
     * @param t10y 1. point of 1. tangent
     * @param t1dx direction x-value of 1. tangent
     * @param t1dy direction y-value of 1. tangent
     * @param t20x 1. point of 2. tangent
     * @param t20y 1. point of 2. tangent
     * @param t2dx direction x-value of 2. tangent
     * @param t2dy direction y-value of 2. tangent
     * @param radius radius wanted
     * @return if the tangents are parallel, then null, otherwise a 4-array containing the circle centers {cx,cy}
     */
    public static double[][] circlesForTwoTangents(double t10x,double t10y,double t1dx,double t1dy, double t20x,double t20y,double t2dx,double t2dy, double radius)
    {
        if (Double.isNaN(radius)||radius<=0) throw new IllegalArgumentException("Illegal r "+radius);
        // Each tangent line is shifted by ±radius along its normal. Circle centers are the
        // crossings of these offset lines.
        double[] r1=Matrix.normalize(new double[]{t1dy,-t1dx},radius), r2=Matrix.normalize(new double[]{t2dy,-t2dx},radius);
        double[] ab= Geom.cutLines(t10x+r1[0],t10y+r1[1],t1dx,t1dy,t20x+r2[0],t20y+r2[1],t2dx,t2dy);
        // All four combinations share the same two directions, so one null check covers all of
        // them.
        if (ab==null) return null;
        double[] ab2= Geom.cutLines(t10x+r1[0],t10y+r1[1],t1dx,t1dy,t20x-r2[0],t20y-r2[1],t2dx,t2dy);
        double[] ab3= Geom.cutLines(t10x-r1[0],t10y-r1[1],t1dx,t1dy,t20x+r2[0],t20y+r2[1],t2dx,t2dy);
        double[] ab4= Geom.cutLines(t10x-r1[0],t10y-r1[1],t1dx,t1dy,t20x-r2[0],t20y-r2[1],t2dx,t2dy);
        return new double[][]{
            {t10x+r1[0]+ab[0]*t1dx,t10y+r1[1]+ab[0]*t1dy},
            {t10x+r1[0]+ab2[0]*t1dx,t10y+r1[1]+ab2[0]*t1dy},
            {t10x-r1[0]+ab3[0]*t1dx,t10y-r1[1]+ab3[0]*t1dy},
            {t10x-r1[0]+ab4[0]*t1dx,t10y-r1[1]+ab4[0]*t1dy}};
    }

    /**
     * computes up to 4 circles with given radius tangent to a tangent line and a circle
     * @param t1x 1. point of 1. tangent
     * @param t1y 1. point of 1. tangent
     * @param td1x direction x-value of 1. tangent
     * @param td1y direction y-value of 1. tangent
     * @param cx center x-position of 2. circle
     * @param cy center y-position of 2. circle
     * @param cradius radius of 2. circle
     * @param radius wanted for searched circle
     * @return a 4-array, each entry is null (no solution) or {cx,cy,nx,ny}
     */
    public static double[][] circlesForTangentAndCircle(double t1x,double t1y,double td1x,double td1y, double cx,double cy,double cradius, double radius)
    {
        if (Double.isNaN(radius)||radius<=0) throw new IllegalArgumentException("Illegal r "+radius);
        if (Double.isNaN(cradius)||cradius<=0) throw new IllegalArgumentException("Illegal rcircle "+cradius);
        final double[] r1=Matrix.normalize(new double[]{td1y,-td1x},radius);
        // Only circles touching the given circle from outside are found, because the center
        // distance used is cradius+radius.
        double[] ab=Geom.intersectionRatioLineCircle(cx,cy,cradius+radius,t1x+r1[0],t1y+r1[1],td1x,td1y);
        double[] ab2=Geom.intersectionRatioLineCircle(cx,cy,cradius+radius,t1x-r1[0],t1y-r1[1],td1x,td1y);
        double []circ1a=null, circ1b=null, circ2a=null, circ2b=null;
        if (ab!=null)
        {
            // The appended vector (-r1) points from the found center back to the tangent line,
            // with length radius.
            circ1a=new double[]{t1x+r1[0]+ab[1]*td1x, t1y+r1[1]+ab[1]*td1y,-r1[0],-r1[1]};
            circ1b=new double[]{t1x+r1[0]+ab[0]*td1x, t1y+r1[1]+ab[0]*td1y,-r1[0],-r1[1]};
        }
        if (ab2!=null)
        {
            circ2a=new double[]{t1x-r1[0]+ab2[1]*td1x, t1y-r1[1]+ab2[1]*td1y,+r1[0],+r1[1]};
            circ2b=new double[]{t1x-r1[0]+ab2[0]*td1x, t1y-r1[1]+ab2[0]*td1y,+r1[0],+r1[1]};
        }
        return new double[][]{circ1a,circ1b, circ2a,circ2b};
    }

    /**
     * computes circles touching a tangent in a given point and a given circle
     * @param t1x x-position of the given circle
     * @param t1y y-position of the given circle
     * @param cradius radius of the given circle
     * @param cx x-position of the tangent point
     * @param cy y-position of the tangent point
     * @param td1x direction x-value of the tangent
     * @param td1y direction y-value of the tangent
     * @return array of 0, 1 or 2 circles, each as {x,y,radius,px,py}
     */
    public static double[][] circleForTangentPointAndCircle(double t1x,double t1y,double cradius,double cx,double cy,double td1x,double td1y)
    {
        if (cradius<0) throw new IllegalArgumentException("r must be positive");
        double[] dir=Matrix.normalize(new double[]{td1x,td1y});
        ArrayList<double[]> res=new ArrayList<>();
        for(int side=0;side<2;side++)
        {
            // normal of the tangent, once to each side
            double nx, ny;
            if (side==0)
            {nx=-dir[1];ny=dir[0];}
            else
            {nx=dir[1];ny=-dir[0];}
            // Here t1 is the given circle's center and c the tangent point. The new center is c +
            // radius*n.
            double ax=cradius*(t1x-nx*cradius-cx), bx=-nx*cradius;
            double ay=cradius*(t1y-ny*cradius-cy), by=-ny*cradius;
            // quadratic equation in z, the inverse of the shifted radius
            double qa=ax*ax+ay*ay;
            double qb=2*(ax*bx+ay*by);
            double disc=qb*qb-4*qa*(bx*bx+by*by-cradius*cradius);
            if (disc<0||Math.abs(qa)<1e-9) continue;
            double sqrt=Math.sqrt(disc);
            double z1=(-qb-sqrt)/2/qa, z2=(-qb+sqrt)/2/qa;
            // Of the two roots, the one with the larger magnitude is taken.
            double z=Math.abs(z1)>Math.abs(z2)?z1:z2;
            // z close to 0 would give an unbounded radius, so that side is skipped.
            if (Math.abs(z)<1e-7) continue;
            double radius=1/z+cradius;
            if (Math.abs(radius)<1e-9) continue;
            // The last two values are the touching point on the given circle.
            res.add(new double[]{cx+radius*nx, cy+radius*ny, radius, z*ax+bx+t1x, z*ay+by+t1y});
        }
        switch (res.size())
        {
            case 1:return new double[][]{res.get(0)};
            case 2:return new double[][]{res.get(0),res.get(1)};
            default:return new double[][]{};
        }
    }

    /**
     * projects a 3D position into a 2D position
     * @param p vector to be projected
     * @param dim1 number of 1. dimension: 0,1,2
     * @param dim2 number of 2. dimension: 0,1,2
     * @return   = {x,y}
     */
    public static double[] projectPoint3Dto2D(double p[], int dim1, int dim2)
    {
        return new double[]{p[dim1],p[dim2]};
    }

    /**
     * projects 3D positions into 2D positions
     * @param p vectors to be projected
     * @param dim1 number of 1. dimension: 0,1,2
     * @param dim2 number of 2. dimension: 0,1,2
     * @return   array of {x,y}
     */
    public static double[][] projectPoints3Dto2D(double p[][], int dim1, int dim2)
    {
        double q[][]=new double[p.length][];
        // Each 2D point is a new array.
        for(int i=0;i<p.length;i++)
            q[i]=new double[]{p[i][dim1],p[i][dim2]};
        return q;
    }

    /**
     * computes the intersection area of two convex polygons
     * @param poly1 1. polygon including the two dimensions
     * @param poly2 2. polygon including the two dimensions
     * @return null if empty intersection, otherwise  all included polygon vertices
     */
    public static double[][] intersectConvexPolygons2D(double poly1[][], double poly2[][])
    {
        return intersectConvexPolygons2D(poly1,poly2,0,1);
    }

    /**
     * computes the intersection area of two convex polygons
     * @param poly1 1. polygon including the two dimensions
     * @param poly2 2. polygon including the two dimensions
     * @param dim1 number of 1. dimension: 0,1,2
     * @param dim2 number of 2. dimension: 0,1,2
     * @return null if empty intersection, otherwise  all included polygon vertices
     */
    public static double[][] intersectConvexPolygons2D(double poly1[][], double poly2[][], int dim1, int dim2)
    {
        // The bounding boxes cheaply reject vertices and edges that cannot take part in the
        // intersection.
        double minD1a=poly1[0][dim1],maxD1a=poly1[0][dim1],minD2a=poly1[0][dim2],maxD2a=poly1[0][dim2];
        for(int p=1;p<poly1.length;p++)
        {
            minD1a=Math.min(minD1a,poly1[p][dim1]);
            maxD1a=Math.max(maxD1a,poly1[p][dim1]);
            minD2a=Math.min(minD2a,poly1[p][dim2]);
            maxD2a=Math.max(maxD2a,poly1[p][dim2]);
        }

        double minD1b=poly2[0][dim1],maxD1b=poly2[0][dim1],minD2b=poly2[0][dim2],maxD2b=poly2[0][dim2];
        for(int p=1;p<poly2.length;p++)
        {
            minD1b=Math.min(minD1b,poly2[p][dim1]);
            maxD1b=Math.max(maxD1b,poly2[p][dim1]);
            minD2b=Math.min(minD2b,poly2[p][dim2]);
            maxD2b=Math.max(maxD2b,poly2[p][dim2]);
        }

        ArrayList<double[]> ptsi=new ArrayList<>();
        for(int x=0;x<poly1.length;x++)
        {
            final double[] pi1=poly1[x];
            if (pi1[dim1]<minD1b||pi1[dim1]>maxD1b) continue;
            if (pi1[dim2]<minD2b||pi1[dim2]>maxD2b) continue;
            // Vertices of either polygon that lie inside the other are corners of the
            // intersection. They are added as the original arrays, not copies.
            if (insidePolygon2D(poly2,pi1,dim1,dim2))
                ptsi.add(pi1);
        }
        for(int x=0;x<(poly2.length);x++)
        {
            final double[] pj1=poly2[x];
            if (pj1[dim1]<minD1a||pj1[dim1]>maxD1a) continue;
            if (pj1[dim2]<minD2a||pj1[dim2]>maxD2a) continue;
            if (insidePolygon2D(poly1,pj1,dim1,dim2))
                ptsi.add(pj1);
        }

        for(int pi=0;pi<poly1.length;pi++)
        {
            final double[] poly1pi=poly1[pi],poly1piplus1=poly1[(pi+1)%poly1.length];
            double minD1ai=Math.min(poly1pi[dim1],poly1piplus1[dim1]),maxD1ai=Math.max(poly1pi[dim1],poly1piplus1[dim1]),
                minD2ai=Math.min(poly1pi[dim2],poly1piplus1[dim2]),maxD2ai=Math.max(poly1pi[dim2],poly1piplus1[dim2]);

            for(int pj=0;pj<poly2.length;pj++)
            {
                final double[] poly2pj=poly2[pj],poly2pjplus1=poly2[(pj+1)%poly2.length];

                if (poly2pj[dim1]<minD1ai&&poly2pjplus1[dim1]<minD1ai) continue;
                if (poly2pj[dim1]>maxD1ai&&poly2pjplus1[dim1]>maxD1ai) continue;
                if (poly2pj[dim2]<minD2ai&&poly2pjplus1[dim2]<minD2ai) continue;
                if (poly2pj[dim2]>maxD2ai&&poly2pjplus1[dim2]>maxD2ai) continue;

                // cutLineSegments returns {x,y,a,b}, so ab[0] and ab[1] are already the
                // coordinates in dim1 and dim2.
                double[] ab=cutLineSegments(poly1pi[dim1],poly1pi[dim2], poly1piplus1[dim1],poly1piplus1[dim2],
                    poly2pj[dim1],poly2pj[dim2],poly2pjplus1[dim1],poly2pjplus1[dim2]);
                if (ab==null) continue;
                double[] p=new double[poly2pj.length];
                for(int d=0;d<p.length;d++)
                {
                    if (d==dim1) p[d]=ab[0];
                    else if (d==dim2) p[d]=ab[1];
                    else
                        p[d]=(poly1pi[d]+(poly1piplus1[d]-poly1pi[d])*ab[2]
                            +(poly2pj[d]+(poly2pjplus1[d]-poly2pj[d])*ab[3]))/2;
                }
                ptsi.add(p);
            }
        }
        // Fewer than three corners, i.e. touching only at a point or an edge, counts as an empty
        // intersection.
        if (ptsi.size()<3) return null;
        double[][] res=createConvexPolygon(ptsi,dim1,dim2);
        if (res.length<3) return null;
        return res;
    }

    /**
     * returns a polygon as angle ordered convex polygon
     * @param pts input points including the two dimensions
     * @param dim1 number of 1. dimension: 0,1,2
     * @param dim2 number of 2. dimension: 0,1,2
     * @return polygon ordered by the angle around the centroid, nearly identical points merged
     */
    public static double[][] createConvexPolygon(ArrayList<double[]> pts, int dim1, int dim2)
    {
        double mx=0,my=0;
        for(double[] p:pts)
        {mx+=p[dim1];my+=p[dim2];}
        // An empty list gives NaN here.
        mx/=pts.size();
        my/=pts.size();
        ArrayList<double[][]> ptsi=new ArrayList<>();
        for(double[] p:pts)
            ptsi.add(new double[][]{p,{Math.atan2(p[dim2]-my,p[dim1]-mx)}});
        Collections.sort(ptsi, (a, b) -> Double.compare(a[1][0],b[1][0]));
        // The loop walks backwards, so removing entry p does not shift entries not yet visited.
        // Neighbours closer than 0.0001, counting wrap-around, are merged into their midpoint.
        for(int p=ptsi.size()-1;p>=0;p--)
        {
            double[][] cur=ptsi.get(p), next=ptsi.get((p+1)%ptsi.size());
            if (Matrix.distance(cur[0],next[0])<0.0001)
            {
                // The merged point is stored in the following entry. Its sort angle is not
                // recomputed.
                next[0]=Matrix.multiply(Matrix.add(cur[0],next[0]),0.5);
                ptsi.remove(p);
            }
        }
        double [][]res=new double[ptsi.size()][];
        for(int p=0;p<ptsi.size();p++)
            res[p]=ptsi.get(p)[0];
        return res;
    }

    /**
     * computes the boolean whether a point lies in a polygon
     * @param poly polygon including the dimensions
     * @param rpt test point
     * @return true if inside; if outside then false
     */
    public static boolean insidePolygon2D(double poly[][], double [] rpt)
    {
        return insidePolygon2D(poly,rpt,0,1);
    }

    /**
     * computes the boolean whether a point lies in a polygon
     * @param poly polygon including the two dimensions
     * @param rpt test point
     * @param dim1 number of 1. dimension: 0,1,2
     * @param dim2 number of 2. dimension: 0,1,2
     * @return true if inside; if outside then false
     */
    public static boolean insidePolygon2D(double poly[][], double [] rpt, int dim1, int dim2)
    {
        int intersections=0;
        for(int pi=0;pi<poly.length;pi++)
        {
            double[] piPt=poly[pi], piPlus1Pt=poly[(pi+1)%poly.length];
            double[] ab= cutHorizontalSweepLine(rpt[dim1], rpt[dim2],
                piPt[dim1], piPt[dim2],
                piPlus1Pt[dim1]-piPt[dim1], piPlus1Pt[dim2]-piPt[dim2]);

            if (ab==null)
            {
                // A horizontal edge counts as a crossing only when the point lies on its line at
                // or left of the edge's first vertex.
                if (rpt[dim2]==piPt[dim2]&&rpt[dim1]<=piPt[dim1])
                    intersections++;
                continue;
            }
            // b in [0,1) counts a vertex shared by two edges only once. a>=0 casts the ray toward
            // +x, so points on an edge count as a crossing.
            if (ab[0]>=0&&ab[1]>=0&&ab[1]<1) intersections++;
        }
        // An odd number of crossings means inside.
        return (intersections&0x1)!=0;
    }

    /**
     * shows the unsigned area size of a 2D-polygon
     * @param poly geometrical polygon
     * @return the unsigned area of the polygon
     */
    public static double areaSize2D(double poly[][])
    {
        return Math.abs(areaSize2Dsigned(poly));
    }

    /**
     * shows the signed area size of a 2D-polygon
     * @param poly geometrical polygon
     * @return the signed area of the polygon; if turned mathematically positive (counter clockwise), then it is negative
     */
    public static double areaSize2Dsigned(double poly[][])
    {
        if (poly.length<3) throw new IllegalArgumentException("Polygon must have at least 3 points");
        double area=0;
        double minY=Double.POSITIVE_INFINITY;
        // minY is the smallest y. Heights are taken relative to it; this offset
        // cancels over a closed polygon.
        for(int i=0;i<poly.length;i++) minY=Math.min(minY,poly[i][1]);
        for(int i=0;i<poly.length;i++)
        {
            double[] p=poly[i], q=poly[(i+1)%poly.length];
            double mhp=(p[1]+q[1])/2-minY;
            // Trapezoid rule. Example: the square (0,0),(1,0),(1,1),(0,1), counter-clockwise, sums
            // to -1, matching the sign stated above.
            area+=(q[0]-p[0])*mhp;
        }
        return area;
    }


    /**
     * computes whether a polygon is convex for 2D
     * @param poly geometrical polygon
     * @return true if the polygon is convex for 2D
     */
    public static boolean isConvex(double poly[][])
    {
        if (poly.length<3) throw new IllegalArgumentException("Polygon must have at least 3 points");
        int positive=0, negative=0;
        for(int i=0;i<poly.length;i++)
        {
            double[] p=poly[i], q=poly[(i+1)%poly.length], r=poly[(i+2)%poly.length];
            double side=(q[0]-p[0])*(r[1]-q[1])-(q[1]-p[1])*(r[0]-q[0]);
            // Collinear triples give 0 and are ignored, so a fully collinear polygon is reported
            // convex.
            if (side>0) positive++;
            else if (side<0) negative++;
        }
        return positive==0||negative==0;
    }

    /**
     * orders a 2D polygon clock- or anti-clocksense
     * @param poly geometrical polygon
     * @param clockSense whether a clocksense-ordered polygon shall be produced
     * @return  the same polygon ordered counter-/clockwise
     */
    public static double[][] orderClocksense(double poly[][], boolean clockSense)
    {
        double area=areaSize2Dsigned(poly);
        if ((area>0)==clockSense) return poly;
        // A reversed copy of the outer array is made; the vertex arrays themselves are shared.
        double[][]res=new double[poly.length][];
        for(int i=0;i<poly.length;i++)
            res[poly.length-1-i]=poly[i];
        return res;
    }

    /**
     * computes the (reduced to -p...+p range) difference of two radians
     * @param alpha1 angle in radians
     * @param alpha2 angle in radians
     * @return the difference between the angle in radians
     */
    public static double diffRadians(double alpha1,double alpha2)
    {
        return reduceRadians(alpha1-alpha2);
    }

    /**
     * computes the absolute (reduced to 0...p range) radian difference of two radians
     * @param alpha1 angle in radians
     * @param alpha2 angle in radians
     * @return the absolute difference between the angle in radians
     */
    public static double absDiffRadians(double alpha1, double alpha2)
    {
        return Math.abs(reduceRadians(alpha1-alpha2));
    }

    /**
     * compute the minimum angle between to lines, i.e. directions are irrelevant
     * @param line1 first line in radians
     * @param line2 second line in radians
     * @return the angle in radian between these two lines
     */
    public static double minRadiansBetweenLines(double line1, double line2)
    {
        double absDiff1=absDiffRadians(line1,line2);
        double absDiff2=absDiffRadians(line1+Math.PI,line2);
        return Math.min(absDiff1,absDiff2);
    }

    /**
     * helper method which reduces an angle to the range -p..p
     * @param alpha1 angle in radians
     * @return reduced angle to -p..p
     */
    public static double reduceRadians(double alpha1)
    {
        // One or two turns are added or removed, so inputs within ±3π end up in [-π,π]. A
        // difference of two reduced angles always fits. Example: 7 becomes 7-2π ≈ 0.717.
        if (alpha1<-Math.PI)
        {
            alpha1+=2*Math.PI;
            if (alpha1<-Math.PI)
                alpha1+=2*Math.PI;
        }
        else
            if (alpha1>+Math.PI)
            {
                alpha1-=2*Math.PI;
                if (alpha1>+Math.PI) alpha1-=2*Math.PI;
            }
        return alpha1;
    }

    /**
     * computes two bisecting angles of an arc angle piece {startAngle,endAngle}
     * @param startAngle start angle
     * @param endAngle end angle
     * @return 2-array; [0] delivers the bisector of the arc of at most p; [1] delivers the opposite bisector
     */
    public static double[] bisectings(double startAngle,double endAngle)
    {
        // fix sA within [-p,p]
        startAngle= reduceRadians(startAngle);
        endAngle= reduceRadians(endAngle);
        // increase eA if < sA
        if (endAngle<startAngle) endAngle+=2*Math.PI;
        final double interval=endAngle-startAngle;
        final double bis1=reduceRadians(startAngle+interval/2);
        final double bis2=reduceRadians(bis1+Math.PI);
        // Example: start 170°, end -170°: the end becomes 190°, the interval is 20°, and [0] is
        // 180°.
        return (interval<=Math.PI)?new double[]{bis1, bis2}:new double[]{bis2, bis1};
    }

    /**
     * in the given array remove all mutual pairs of items, which relative angle is less than maxdiffAngle
     * @param maxdiffAngle maximum delta angle difference
     * @param checkSet set, which will be manipulated which mutually close angles
     */
    public static void reduceDensityAngles(DoubleArrayList checkSet, double maxdiffAngle)
    {
    // Earlier entries are kept and later close ones removed. Iterating j downward keeps the
    // remaining indices valid after each removal.
    for(int i=0;i<checkSet.size()-1;i++)
    {
        double v=checkSet.get(i);
        for(int j=checkSet.size()-1;j>i;j--)
        if (Math.abs(Geom.diffRadians(v, checkSet.get(j)))<maxdiffAngle)
            checkSet.remove(j);
    }
    }

    /**
     * finds the most distant point pair of a set
     * @param points set of points, each point is a double-array
     * @return  array of positions {i1,i2} with maximum distance
     */
    public static int []mostDistant(ArrayList<double[]> points)
    {
        if (points.size()<2) throw new IllegalArgumentException("Points must have at least 2 points");
        if (points.size()==2) return new int[]{0,1};
        double md=-1;
        int bi=-1,bj=-1;
        for(int i=0;i<points.size()-1;i++)
        {
            final double[] p=points.get(i);
            for(int j=i+1;j<points.size();j++)
            {
                double d=Matrix.distance(p, points.get(j));
                // The strict comparison keeps the first pair found when distances tie.
                if (d>md)
                {md=d;bi=i;bj=j;}
            }
        }
        return new int[]{bi,bj};
    }

    /**
     * finds the most distant point pair of a set
     * @param points set of points, each point is a double-array
     * @return  array of positions {i1,i2} with maximum distance
     */
    public static int []mostDistant(double[][] points)
    {
        if (points.length<2) throw new IllegalArgumentException("Points must have at least 2 points");
        if (points.length==2) return new int[]{0,1};
        double md=-1;
        int bi=-1,bj=-1;
        for(int i=0;i<points.length-1;i++)
        {
            final double[] p=points[i];
            for(int j=i+1;j<points.length;j++)
            {
                double d=Matrix.distance(p, points[j]);
                if (d>md)
                {md=d;bi=i;bj=j;}
            }
        }
        return new int[]{bi,bj};
    }

    /**
     * Ramer-Douglas-Peucker-Algorithm
     * @param points original set of points
     * @param distance max distance to be removed
     * @return reduced set of points
     */
    public static ArrayList<double[]>douglasPeucker(double[][] points, double distance)
    {
        return douglasPeucker(points,0,points.length-1,distance);
    }

    /**
     * Ramer-Douglas-Peucker-Algorithm, part of algorithm, subarray
     * @param points original set of point
     * @param index1 index start
     * @param index2 index end
     * @param distance min distance
     * @return reduced set of points
     */
    public static ArrayList<double[]>douglasPeucker(double[][] points, int index1, int index2, double distance)
    {
        // Spans of one or two points cannot be simplified.
        if (index2-index1<=1) return ArrayUtil.fromArray(points, index1, index2+1);
        double s1x=points[index1][0],s1y=points[index1][1],v1x=points[index2][0]-s1x,v1y=points[index2][1]-s1y;
        int best=-1;double bestdist=-1;
        for(int ix=index1+1;ix<=index2-1;ix++)
        {
            double[] ab=Geom.projectOnLine(s1x,s1y,v1x,v1y,points[ix][0],points[ix][1]);
            double dist;
            // If the chord has (nearly) zero length, as for a closed polyline, the distance to the
            // chord's midpoint is used instead.
            if (ab==null)
            {
                dist=Math.hypot(s1x+v1x/2-points[ix][0],s1y+v1y/2-points[ix][1]);
            }
            else
            {
                dist=Math.hypot(ab[0]-points[ix][0],ab[1]-points[ix][1]);
            }
            if (dist>bestdist)
            {bestdist=dist;best=ix;}
        }
        if (bestdist<=distance)
        {
            ArrayList<double[]> res=new ArrayList<>();
            res.add(points[index1]);
            res.add(points[index2]);
            return res;
        }
        else
        {
            final ArrayList<double[]> subres1= douglasPeucker(points, index1, best, distance);
            // Both halves include the split point best.
            final ArrayList<double[]> subres2=douglasPeucker(points, best, index2, distance);

            // This drops the duplicate split point before joining the halves.
            subres1.remove(subres1.size()-1);
            subres1.addAll(subres2);
            return subres1;
        }
    }

    /**
     * Computes the circular arc which starts like (x1,y1,a1) and ends at (x2,y2) with angle a2.
     * @param x1 start x
     * @param y1 start y
     * @param a1 start angle
     * @param x2 end-posx
     * @param y2 end-posy
     * @param a2 end-angle
     * @return array with {center-posx,center-posy,cradius,carc}, or null if both angles are (nearly) equal
     */
    public static double[] arcBetweenPoses(double x1, double y1, double a1, double x2, double y2, double a2) throws IllegalArgumentException
    {
        double arot=Geom.diffRadians(a2,a1);
        // Nearly equal headings describe a straight move, not an arc, and return null.
        if (Math.abs(arot)<0.0001) return null;
        double tanHalf=Math.tan(arot*0.5);
        // the center lies on the perpendicular bisector of the two positions
        double dx=x2-x1, dy=y2-y1;
        double half=0.5/tanHalf;
        // The center is the midpoint plus the normal (-dy,dx) scaled by 0.5/tan(arot/2). Example:
        // (0,0) heading 0 to (1,1) heading π/2 gives center (0,1), radius 1.
        double centx=x1+dx*0.5-dy*half, centy=y1+dy*0.5+dx*half;
        return new double[]{centx,centy,Math.hypot(centx-x1,centy-y1),arot};
    }

    /**
     * computes the coordinates of a point relative to a position and orientation base position
     * @param originx x-offset from relative coordinate origin
     * @param originy y-offset from relative coordinate origin
     * @param rotAngle1 orientation (angle) of original
     * @param px position of point to be transformed, x-position
     * @param py position of point to be transformed, y-position
     * @param pOrinPi orientation angle of point to be transferred
     * @return [x*cos(a)+y*sin(a),-x*sin(a)+y*cos(a),a]
     */
    public static double[] relativePose(double originx,double originy,double rotAngle1,double px, double py,double pOrinPi)
    {
        double[] relativePos=Matrix.multiply(Matrix.rotationMatrix2D(-Math.sin(rotAngle1),Math.cos(rotAngle1)),
            new double[]{px-originx, py-originy});
        // The returned angle is the point's heading relative to the base, reduced to [-π,π].
        return new double[]{relativePos[0],relativePos[1],Geom.reduceRadians(pOrinPi-rotAngle1)};
    }

    /**
     * computes the direction of maximum descent for the two angles ahead and twist
     * @param ahead first angle
     * @param twist second angle
     * @return [direction, atan(slope), cos(direction), sin(direction), slope]
     */
    static public double[] maxDescent(double ahead, double twist)
    {
        double direction=Math.atan2(twist,ahead)-Math.PI;
        // Subtracting π can leave the value below -π, and one turn brings it back into range.
        if (direction<-Math.PI) direction+=Math.PI+Math.PI;
        double cosDir=Math.cos(direction), sinDir=Math.sin(direction), slope=cosDir*Math.sin(ahead)+sinDir*Math.sin(twist);
        double slopeAngle=Math.atan(slope);
        return new double[]{direction,slopeAngle,cosDir, sinDir,slope};
    }

    /**
     * helper method: projects coordinates of a point into a coordinate system given by origin and axes
     * @param coord coordinate to be transferred
     * @param origin origin of the target coordinate system given in absolute orientation
     * @param vx axis of the 1. dimension of the target coordinate system given in absolute orientation
     * @param vy axis of the 2. dimension of the target coordinate system given in absolute orientation
     * @param vz axis of the 3. dimension of the target coordinate system given in absolute orientation
     * @param checkOrtho  if set, then simple test is performed, whether the axes are really orthogonal to each other
     * @return the projected coordinate
     */
    static public double[] project3Dto3D(double[] coord, double[] origin,
                                         double[] vx, double[] vy, double[] vz, boolean checkOrtho)
    {
        if (checkOrtho)
        {
            // Only pairwise angles are checked, not axis lengths.
            if (Math.abs(Matrix.vectorCos(vx,vy))>1e-8) throw new IllegalArgumentException("x- and y-axis are not right-angled");
            if (Math.abs(Matrix.vectorCos(vx,vz))>1e-8) throw new IllegalArgumentException("x- and z-axis are not right-angled");
            if (Math.abs(Matrix.vectorCos(vy,vz))>1e-8) throw new IllegalArgumentException("y- and z-axis are not right-angled");
        }
        final double[][] distCx = Geom.nearestPlanePoint(origin, vx, coord);
        final double[][] distCy = Geom.nearestPlanePoint(origin, vy, coord);
        final double[][] distCz = Geom.nearestPlanePoint(origin, vz, coord);
        // Each entry is ((coord-origin)·v)/(v·v) for the corresponding axis v.
        return new double[]{-distCx[1][0],-distCy[1][0],-distCz[1][0]};
    }

    /**
     * helper method: inverse of project3Dto3D, converts a coordinate given in a coordinate system back to absolute orientation
     * @param a coordinate expressed in the coordinate system
     * @param origin origin of the coordinate system
     * @param vx axis of the 1. dimension
     * @param vy axis of the 2. dimension
     * @param vz axis of the 3. dimension
     * @param checkOrtho  if set, then simple test is performed, whether the axes are really orthogonal to each other
     * @return origin+a[0]*vx+a[1]*vy+a[2]*vz
     */
    static public double []project3Dto3Dinv(double[] a,double[] origin,double[] vx,double[] vy,double[] vz, boolean checkOrtho)
    {
        if (checkOrtho)
        {
            // The same angle-only check as in project3Dto3D.
            if (Math.abs(Matrix.vectorCos(vx,vy))>1e-8) throw new IllegalArgumentException("x- and y-axis are not right-angled");
            if (Math.abs(Matrix.vectorCos(vx,vz))>1e-8) throw new IllegalArgumentException("x- and z-axis are not right-angled");
            if (Math.abs(Matrix.vectorCos(vy,vz))>1e-8) throw new IllegalArgumentException("y- and z-axis are not right-angled");
        }
        return Matrix.add(Matrix.multiply(vx,a[0]),Matrix.multiply(vy,a[1]),
            Matrix.multiply(vz,a[2]),origin);
    }

}
