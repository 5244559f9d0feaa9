package basics.math.solids;

import basics.math.Geom;
import basics.math.Matrix;
import basics.util.ArrayUtil;

import java.util.ArrayList;

/**
 * Defines a polyhedron whith at least 4 points (non plain). A Polyhedron should
 * be convex.
 */
public class Polyhedron extends SurfaceCollection
{

    /**
     * Each edge is a 2-dimensional array hold the both vertices and delta (1:0)
     * in order to have the direction.
     */
    private double[][][] edges;

    /**
     * For each edge the surrounding min box.
     */
    private double[][] edgeMBR;

    /**
     * Creates a 4 sided polyhedron (tetraedron).
     */
    public Polyhedron(double[] v0, double[] v1, double[] v2, double[] v3)
    {
        // The four triangular faces and the six edges must name the same vertex arrays, so the
        // bounding boxes and the edge tests stay consistent.
        super(new double[][][] { { v0, v1, v2 }, { v0, v1, v3 }, { v1, v2, v3 },
            { v2, v0, v3 } }, new double[][] { v0, v1, v2, v3 });
        // build the array of edges
        edges = new double[][][] { { v0, v1, null }, { v1, v2, null },
            { v2, v0, null }, { v0, v3, null }, { v1, v3, null },
            { v2, v3, null } };
        computeEdges();
    }

    /**
     * Creates a 5 side polyhedron with quadrangular basis and one point on top
     * of it.
     */
    public Polyhedron(double[] v0, double[] v1, double[] v2, double[] v3,
        double[] v4)
    {
        // Face 0 is the quadrilateral base in the order v0,v1,v3,v2, so v2 and v3 are diagonal in
        // parameter order. The edge list follows the same cycle.
        super(new double[][][] { { v0, v1, v3, v2 }, { v0, v1, v4 },
            { v1, v3, v4 }, { v3, v2, v4 }, { v2, v0, v4 } }, new double[][] {
            v0, v1, v2, v3, v4 });
        // build the array of edges
        edges = new double[][][] { { v0, v1, null }, { v1, v3, null },
            { v3, v2, null }, { v2, v0, null }, { v0, v4, null },
            { v1, v4, null }, { v2, v4, null }, { v3, v4, null } };
        computeEdges();
    }

    /**
     * Creates a 6 sided polyhedron with quadrangular basis and a quadrangular
     * top.
     */
    public Polyhedron(double[] v0, double[] v1, double[] v2, double[] v3,
        double[] v4, double[] v5, double[] v6, double[] v7)
    {
        // The base runs v0,v1,v3,v2 and the top runs v4,v5,v7,v6. Each top vertex v(i+4) lies
        // above v(i), which is how the vertical edges are paired.
        super(new double[][][] { { v0, v1, v5, v4 }, { v1, v3, v7, v5 },
            { v3, v2, v6, v7 }, { v2, v0, v4, v6 }, { v1, v0, v2, v3 },
            { v4, v5, v7, v6 } }, new double[][] { v0, v1, v2, v3, v4, v5, v6,
            v7 });
        // build the array of edges
        edges = new double[][][] { { v0, v1, null }, { v1, v3, null },
            { v3, v2, null }, { v2, v0, null }, { v4, v5, null },
            { v5, v7, null }, { v7, v6, null }, { v6, v4, null },
            { v0, v4, null }, { v1, v5, null }, { v3, v7, null },
            { v2, v6, null } };
        computeEdges();
    }

    /**
     * Creates a polyhedron which has a n-angular polygon at the bottom and a
     * n-angular polygon at the top.
     * 
     * @param baseVertices
     *            Vertices of bottom polygon (must be convex)
     * @param topVertices
     *            Corresponding vertices at the top of the bottom polygone.
     * @pre baseVertices.length == topVertices.length
     */
    public Polyhedron(double[][] baseVertices, double[][] topVertices)
    {
        super(baseVertices, topVertices);
        // build the array of edges
        edges = new double[baseVertices.length * 3][][];
        for (int i = 0; i < baseVertices.length; i++) {
            // The modulo closes the ring, so the last vertex connects back to vertex 0.
            int next = (i + 1) % baseVertices.length;
            // along the base
            edges[i] = new double[][] { baseVertices[i], baseVertices[next],
                null };
            // along the top
            edges[i + baseVertices.length] =
                new double[][] { topVertices[i], topVertices[next], null };
            // vertical from bottom to top
            edges[i + (baseVertices.length << 1)] =
                new double[][] { baseVertices[i], topVertices[i], null };
        }
        computeEdges();
    }

    /**
     * Add the third component of each edge, the direction vector pointing from
     * vertex (in [][]) to the other.
     */
    private void computeEdges()
    {
        // surrounding boxes for edges
        edgeMBR = new double[edges.length][];
        // compute the delta and create the mbr
        for (int i = 0; i < edges.length; i++) {
            // Slot 2 holds end minus start, so start + r*delta with r in [0,1] walks along the
            // edge. nearestPointOnSphereTo relies on this.
            edges[i][2] = Matrix.sub(edges[i][1], edges[i][0]);
            // The box layout is minX, maxX, minY, maxY, minZ, maxZ, the same as surfaceMBR.
            edgeMBR[i] = new double[] { Math.min(edges[i][0][0], edges[i][1][0]),
                Math.max(edges[i][0][0], edges[i][1][0]),
                Math.min(edges[i][0][1], edges[i][1][1]),
                Math.max(edges[i][0][1], edges[i][1][1]),
                Math.min(edges[i][0][2], edges[i][1][2]),
                Math.max(edges[i][0][2], edges[i][1][2]) };
        }
    } //computeEdges

    /**
     * @return True if the point is in this polyhedron.
     */
    public boolean isInside(double[] point)
    {
        // test if the point can be within the box spanned by the Polyhedron
        if (point[0] < minX || point[0] > maxX || point[1] < minY
            || point[1] > maxY || point[2] < minZ || point[2] > maxZ)
            return false;
        // projection is Down (z -)
        double[] rayProjection = { 0.0, 0.0, -1.0 };
        // Uses ray casting straight down in -z; an odd count of faces crossed means inside. A ray
        // passing exactly through an edge or a vertex can count one crossing twice.
        int nbIntersections = 0;
        // for all surfaces
        surfaceLoop: for (int i = 0; i < surfaces.length; i++) {
            // the mbr
            if (point[0] < surfaceMBR[i][0] || point[0] > surfaceMBR[i][1]
                || point[1] < surfaceMBR[i][2] || point[1] > surfaceMBR[i][3])
                continue surfaceLoop;
            // compute intersection of a ray from the point downward
            // with the plane
            double[][] inter =
                Geom.intersectLinePlane(surfacePlanes[i][0],
                    surfacePlanes[i][1], point, rayProjection);
            // The ratio is along the ray direction (0,0,-1), so a negative value means the plane
            // lies above the point. A vertical face (null) cannot be crossed by the ray.
            if (inter == null || inter[1][0] < 0)
                continue surfaceLoop; // intersection is above the point
            // within the polygon ?
            if (Geom.insidePolygon2D(surfaces[i], point))
                nbIntersections++;
        }
        // odd number of intersection --> 'inside'
        return (nbIntersections & 1) != 0;
    } //isInside

    /**
     * Computes the intersection of a line with the border (outside edge) of
     * this polyhedron.
     * 
     * @return An array consisting of:
     *         <ul>
     *         <li>the empty arrays if the line and border do not intersect
     *         <li>one single 3d point if the line intersects the border once
     *         <li>two 3D points = the 2 most distant points where the line
     *         intersects the border
     *         </ul>
     */
    private double[][] intersectBorderWithLine(double[] lineStart,
        double[] lineEnd)
    {
        double[] lineDir = Matrix.sub(lineEnd, lineStart);
        // compute intersection of any of the polygons surfaces with the line
        // intersections are stored in this list
        ArrayList<double[]> inter = new ArrayList<double[]>();
        for (int i = 0; i < surfaces.length; i++) {
            // the mbr of the plane
            if (lineStart[0] < surfaceMBR[i][0]
                && lineEnd[0] < surfaceMBR[i][0] || lineStart[0] > surfaceMBR[i][1]
                && lineEnd[0] > surfaceMBR[i][1] || lineStart[1] < surfaceMBR[i][2]
                && lineEnd[1] < surfaceMBR[i][2] || lineStart[1] > surfaceMBR[i][3]
                && lineEnd[1] > surfaceMBR[i][3] || lineStart[2] < surfaceMBR[i][4]
                && lineEnd[2] < surfaceMBR[i][4] || lineStart[2] > surfaceMBR[i][5]
                && lineEnd[2] > surfaceMBR[i][5])

                continue;
            // compute intersection of the line with the plane
            double[][] irdr =
                Geom.intersectLinePlane(surfacePlanes[i][0],
                    surfacePlanes[i][1], lineStart, lineDir);
            // no intersection with the plane
            if (irdr == null)
                continue;
            // r outside [0,1] --> intersection not between the points
            if (irdr[1][0] < 0.0 || irdr[1][0] > 1)
                continue;
            // not within the polygone
            if (!Geom.insidePolygon3D(surfaces[i], surfacePlanes[i], irdr[0])) {
                continue;
            }
            // the point is within the border
            inter.add(irdr[0]);
        } //for surfaces

        // With zero or one hit, the hits are returned as they are; with more, only the outermost
        // two are kept, which is enough for a convex body.
        if (inter.size() == 0)
            return new double[0][];
        else if (inter.size() == 1)
            return new double[][] { inter.get(0) };
        else {
            // there are intersections
            // find the 2 most distant ones
            int[] mosd = Geom.mostDistant(inter);
            // get them
            double[] ai = inter.get(mosd[0]);
            double[] bi = inter.get(mosd[1]);
            // return as 2D array
            return new double[][] { ai, bi };
        } //endif
    } //intersectBorderWithLine

    /**
     * Intersects the line with this polyhedron
     * 
     * @param lineStart
     *            Start of the line
     * @param lineEnd
     *            End of the line
     * @return Array of 2 (start/end) intersections to define the line
     *         inside the polyhedron or null if the line is not intersected.
     */
    public double[][] intersectWithLine(double[] lineStart, double[] lineEnd)
    {
        return intersectWithLine(lineStart, isInside(lineStart), lineEnd,
            isInside(lineEnd));
    } //intersectWithLine

    /**
     * Intersects the line with this polyhedron
     * 
     * @param lineStart
     *            Start of the line
     * @param isInsideStart
     *            Whether the start lies inside
     * @param lineEnd
     *            End of the line
     * @param isInsideEnd
     *            Whether the end lies inside
     * @return Array of 2 (start/end) intersections to define the line
     *         inside the polyhedron or null if the line is not interseted. The
     *         arrays lineStart and lineEnd may be references in the result.
     */
    private double[][] intersectWithLine(double[] lineStart,
        boolean isInsideStart, double[] lineEnd, boolean isInsideEnd)
    {
        // both are inside
        if (isInsideStart && isInsideEnd)
            return new double[][] { lineStart, lineEnd };
        // otherwise compute border intersections
        double[][] border = intersectBorderWithLine(lineStart, lineEnd);
        // no of intersection points
        int n = border.length;
        switch (n) {
            case 2: // two intersections
                // On a convex body, a segment with one end inside can cross the border only once.
                // Two hits closer than 1e-4 are treated as one hit on a shared edge.
                if (isInsideStart || isInsideEnd) {
                    // one end is inside: there can't be two distinct
                    // border intersections
                    if (Matrix.distance(border[0], border[1]) < 0.0001)
                        // degenerated to one point -> that means we have
                        // only one border intersection -> pretend it
                        return isInsideStart ? 
                                new double[][] { lineStart, border[0] }
                            : new double[][] { border[0], lineEnd };
                    else // truly two different points
                        throw new IllegalArgumentException("One point 'inside', one 'outside', but two border insersections");
                } // else - both outside, return border intersections
                // Both ends are outside, so the two border hits are exactly the inside section.
                return border;
            case 1:        // one border intersection
                // A single hit with both ends outside only grazes the border, so there is no
                // inside part.
                if (!isInsideStart && !isInsideEnd)
                     // both points outside
                    return null; // no intersection
                // truly one border intersection, one end is inside
                return isInsideStart ? 
                       // return only the part between start and inside border
                       new double[][] { lineStart, border[0] } : 
                       new double[][] { border[0], lineEnd };
            case 0:            // border does not intersect the line
                // An inside end with no border hit is inconsistent and is reported as an error.
                if (!isInsideStart && !isInsideEnd)
                    // nothing intersected
                    return null;
                else
                    throw new IllegalArgumentException("One point 'inside', one 'outside', but no border insersection");
            default:
                throw new IllegalArgumentException("Illegal number of results: "
                    + n);
        } //endswitch
    } //intersectWithLine

    /**
     * Intersects an inifnite plane with the polyhedron.<br/>
     * The plane is given by a point on it and its normal vector.
     * 
     * @param pointOnPlane
     *            One point which defines the plane
     * @param planeNormalVect
     *            A normalized vector which defines the plane
     * @return The vertices of the intersection polygon or 'null' if polyhedron
     *         and plane do not cut
     */
    public double[][] intersectWithPlane(double[] pointOnPlane,
        double[] planeNormalVect)
    {
        // all intersection points
        ArrayList<double[]> inters = new ArrayList<double[]>(surfaces.length *
            2);
        // all surfaces
        for (int i = 0; i < surfaces.length; i++) {
            // intersection with convex polygon==surface
            double[][] intersVertices =
                Geom.intersectConvexPolygonPlane(pointOnPlane, planeNormalVect,
                    surfaces[i]);
            // there was an intersection if... 
            if (intersVertices != null) {             // ...some was returned
                // add these vertices
                inters.add(intersVertices[0]);
                // Each cut face adds its two crossing points, so points shared by neighbouring
                // faces show up twice; createConvexPolygon receives them all.
                inters.add(intersVertices[1]);
            } //endif
        } //for surfaces

        // We need to project the inters to a plane with normalized
        // normal vector.
        // To do that we take two of the three normalVector axes
        // which are not zero. The most determining axis is 
        // the index of the Largest abs value of the vector

        int ai = Matrix.indexOfAbsLargest(planeNormalVect);
        // one of the others
        int ci = (ai+1)%3;
        // last, final
        int bi = (ai+2)%3;
        
        // without at least 3 intersection points there is no polygon
        if (inters.size() < 3)
            return null;
        //--- rebuild as convex polygon
        double[][] polygon = Geom.createConvexPolygon(inters, ci, bi);
        // Fewer than three hull points means the plane only touched an edge or a vertex.
        return polygon.length < 3 ? null : polygon;
    } //intersectWithPlane(double[] pointOnPlane, double[] planeNormalVect)

    /**
     * Intersects this polyhedron with a polygon which lies al togehter on a
     * plane.
     * 
     * @param polygon
     *            The polygon to intersect
     * @param polygonPlane
     *            The plane of the polygon or null where it should be determined
     *            separately
     * @param polygonMBR
     *            An MBR of the polygon for faster average tests
     * @return Another convex polygon (portion of given polyon) which lies
     *         inside this polyhedron=='within its cutting surfaces'
     */
    public double[][] intersectWithPolygon(double[][] polygon,
        double[][] polygonPlane, double[] polygonMBR)
    {
        // 1. The MBR of the polygon must cut this polyhedron
        if (maxX < polygonMBR[0] || minX > polygonMBR[1]
            || maxY < polygonMBR[2] || minY > polygonMBR[3]
            || maxZ < polygonMBR[4] || minZ > polygonMBR[5])
            return null; // no intersection possible
        // create the plane of the polygon if not computed before
        if (polygonPlane == null)
            polygonPlane = Geom.getPlane(polygon);
        // 2. Intersect this polyhedron with the plane of the polygon
        double[][] planeSection =
            intersectWithPlane(polygonPlane[0], polygonPlane[1]);
        // plane and polyedron do not cut
        if (planeSection == null)
            return null;
        // 3. Intersect the resulting part of the plane with the origin polygon
        return Geom.intersectTwoConvexPolygons3DsamePlane(planeSection,
            polygon, polygonPlane);
    } //intersectWithPolygon

    /**
     * Compute all intersection polygons of this polyhedron with the surfaces
     * of a given cut Polyhedron.
     * @param cutPolyhedron The polyhedron to cut this with
     * @return Null or the surfaces of the cut polyhedron intersected with this
     *         for which there are intersections
     * @pre cutPolyhedron != this
     */
    public SurfaceCollection intersectWithPolyhedronSurfaces(
        Polyhedron cutPolyhedron)
    {
        // 1. The MBR of the cut polyhedron must cut this polyedron
        double[] cpMBR = cutPolyhedron.getMBR();
        // This is a quick box rejection only; overlapping boxes still lead to per-face tests.
        if (maxX < cpMBR[0] || minX > cpMBR[1] || maxY < cpMBR[2]
            || minY > cpMBR[3] || maxZ < cpMBR[4] || minZ > cpMBR[5])
            return null; // no intersection possible
        // loop all surfaces of the cutPolyhedron and cut them with this polyhedron
        // Collecting all polygons for this cut
        ArrayList<double[][]> interPolys = new ArrayList<double[][]>();
        // the corresponding planes
        ArrayList<double[][]> interSurfacePlanes = new ArrayList<double[][]>();
        // For each surface
        for (int i = 0; i < cutPolyhedron.surfaces.length; i++) {
            // ..cut with surface i of the polyhedron
            double[][] isp =
                intersectWithPolygon(cutPolyhedron.surfaces[i],
                    cutPolyhedron.surfacePlanes[i],
                    cutPolyhedron.surfaceMBR[i]);
            // skip polygons which do not cut
            if (isp != null) {
                interPolys.add(isp);
                // The cut face keeps its original plane, so the result holds the pieces of the cut
                // polyhedron's faces that lie inside this polyhedron.
                interSurfacePlanes.add(cutPolyhedron.surfacePlanes[i]);
            } //endif
        } //for surfacesLoop
        // no planes in the end ? return null (==no hit)
        if (interPolys.size() == 0)
            return null;
        // copy to double[][][]
        double[][][] pcsurfaces = ArrayUtil.toArray2(interPolys);
        // create a new surface collection from the polygons
        return new SurfaceCollection(pcsurfaces, 
       ArrayUtil.toArray2(interSurfacePlanes));
    } //intersectWithPolyhedronSurfaces

    /**
     * Computes the nearest 3D point on the surface of this polyhedron. If this
     * point lies within the given sphere, it is it.
     * 
     * @param point
     *            A 3D point.
     * @param sphereCenter
     *            Center of the sphere.
     * @param sphereRadius
     *            Radius of the sphere.
     * @return The point of the sphere in the direction of the given point if it
     *         is inside this polyhedron, otherwise the nearest point where the
     *         sphere cuts a surface or an edge, or null if there is none.
     */
    public double[] nearestPointOnSphereTo(double[] point,
        double[] sphereCenter, double sphereRadius)
    {
        // the nearest point within the sphere in the direction 'point'
        double[] dir = Matrix.sub(point, sphereCenter);
        double d = Matrix.magnitude(dir);
        double[] n;
        // With no usable direction, the +x direction is picked.
        if (d < 1E-10)
            // point is in the center 
            n = new double[] { sphereRadius, 0.0, 0.0 };
        else
            // simply scale to the outside
            n = Matrix.multiply(dir, sphereRadius / d);
        // transform back to point coordinates
        double[] nearestPoint = Matrix.add(sphereCenter, n);
        if (isInside(nearestPoint))
            return nearestPoint;
        //=====================================
        // check where the sphere cuts the surfaces
        double[] nearestToPlane = null;
        double minDist = Double.POSITIVE_INFINITY;

        //---Loop through all planes 
        for (int i = 0; i < surfaces.length; i++) {
            // Surrounding-min-box check to improve performance
            double[] mbr = surfaceMBR[i];
            // The box test is conservative: it skips a face only when the sphere's centre is
            // farther from its box, along one axis, than the radius.
            if (fartherFromBox(mbr, sphereCenter, sphereRadius))
                // sphere is outside of box
                continue; // process next surface

            // does this plane cut the shpere at all?
            double[][] cutSphere =
                Geom.intersectSpherePlane(sphereCenter, sphereRadius,
                    surfacePlanes[i][0], surfacePlanes[i][1]);
            // the plane does not cut the sphere
            if (cutSphere == null)
                continue; // next surface
            //---We get the nearest point on the circle (on the cut plane)
            double[] nearestOnCircle =
                Geom.nearestToCircle3D(cutSphere[0], surfacePlanes[i][1],
                    cutSphere[1][0], point);
            //---Is the nearest point within the polygon?
            if (Geom.insidePolygon3D(surfaces[i], surfacePlanes[i],
                nearestOnCircle)) {
                //---how far away from the point?
                double dist = Matrix.distance(nearestOnCircle, point);
                if (dist < minDist) {
                    minDist = dist;
                    nearestToPlane = nearestOnCircle;
                } //endif
            } //endif
        } //for(...
        // Face hits take priority over edge hits; the edges are searched only when no face point
        // was found.
        if (nearestToPlane != null)
            return nearestToPlane;
        //=====================================
        // check where the sphere cuts the edges
        double[] nearestToEdge = null;
        double minEdgeDist = Double.POSITIVE_INFINITY;
        for (int i = 0; i < edges.length; i++) {
            // Surrounding-min-box check to improve performance
            double[] mbr = edgeMBR[i];
            if (fartherFromBox(mbr, sphereCenter, sphereRadius))
                // sphere is outside of box
                continue; // process next edge

            //---Where is the line hitting the sphere?
            // There can be up to 2 cut options
            double[] cutSphere =
                //Return the ratios where the line cuts the sphere
                Geom.intersectionRatioLineSphere(
                // three coord
                sphereCenter[0], sphereCenter[1], sphereCenter[2],
                // the radius
                sphereRadius,
                // start point on line
                edges[i][0][0], edges[i][0][1], edges[i][0][2],
                // a direction vector onthe line
                edges[i][2][0], edges[i][2][1], edges[i][2][2]);
            // the line does not cut the sphere
            if (cutSphere == null)
                continue; // next edge
            //---loop through all intersections with Sphere
            cutSphereLoop: for (double r : cutSphere) {
                // check if in range
                if (r < 0 || r > 1)
                    continue cutSphereLoop;
                // Only ratios in [0,1] lie on the edge segment itself.
                double[] pointOnEdge = Matrix.add(edges[i][0], Matrix.multiply(edges[i][2], r));
                double dist = Matrix.distance(pointOnEdge, point);
                if (dist < minEdgeDist) {
                    minEdgeDist = dist;
                    nearestToEdge = pointOnEdge;
                } //endif
            } //cutSphereLoop
        } //for edges
        // Returns null when the sphere meets neither a face nor an edge.
        return nearestToEdge;
    } //nearestPointOnSphereTo
} //class Polyhedron
