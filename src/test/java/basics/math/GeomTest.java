package basics.math;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import basics.util.DoubleArrayList;

class GeomTest {

  /**
   * R3 is sqrt(3)/2, the y of points 60 degrees round the unit circle.
   */
  static final double E = 1e-9, R3 = Math.sqrt(3) / 2, PI = Math.PI;

  static double[] v(double... x) {
    return x;
  }

  static double[][] m(double[]... x) {
    return x;
  }

  /** compares point lists of unknown order, sorted by x, y, z */
  static void assertPoints(double[][] expected, double[][] actual) {
    // Sorting a clone leaves the caller's array in its order.
    double[][] s = actual.clone();
    Arrays.sort(s, Comparator.<double[]>comparingDouble(p -> p[0]).thenComparingDouble(p -> p[1])
        .thenComparingDouble(p -> p.length > 2 ? p[2] : 0));
    assertEquals(expected.length, s.length);
    for (int i = 0; i < expected.length; i++)
      assertArrayEquals(expected[i], s[i], E);
  }

  @Test
  void l2Geometry3D() {
    // plane z=0 through (10,10,0): the nearest point to (1,2,5) lies below it
    double[][] np = Geom.nearestPlanePoint(v(10, 10, 0), v(0, 0, 1), v(1, 2, 5));
    assertArrayEquals(v(1, 2, 0), np[0], E);
    // The second row holds a signed distance: a point 5 along the normal gives -5.
    assertEquals(-5, np[1][0], E);
    double[][] sq = m(v(0, 0, 0), v(2, 0, 0), v(2, 2, 0), v(0, 2, 0));
    assertArrayEquals(v(1, 1, 0), Geom.projectOnPolygonPoint3D(sq, null, v(1, 1, 3))[0], E);
    // (3,1,5) lies beyond the edge x=2, so the nearest point is clamped onto that edge.
    assertArrayEquals(v(2, 1, 0), Geom.nearestPolygonPoint3D(sq, null, v(3, 1, 5)), E);
    // tilted square in the plane x=z: (-0.5,0.5,1.2) projects along (1,0,-1) into it
    double[][] tilt = m(v(0, 0, 0), v(1, 0, 1), v(1, 1, 1), v(0, 1, 0));
    // Here x-z = -1.7, so the point moves 0.85 along x and 0.85 back along z.
    assertArrayEquals(v(0.35, 0.5, 0.35), Geom.nearestPolygonPoint3D(tilt, null, v(-0.5, 0.5, 1.2)), E);
    // a vertical polygon in x=1 cutting the square: containing, contained, staggered
    double[][] wide = m(v(1, -1, -1), v(1, 3, -1), v(1, 3, 1), v(1, -1, 1));
    double[][] narrow = m(v(1, 0.5, -1), v(1, 1.5, -1), v(1, 1.5, 1), v(1, 0.5, 1));
    double[][] shifted = m(v(1, 1, -1), v(1, 5, -1), v(1, 5, 1), v(1, 1, 1));
    // The polygons' plane-crossing segments overlap on x=1, z=0; only its end points are compared,
    // in any order.
    assertPoints(m(v(1, 0, 0), v(1, 2, 0)), Geom.intersectTwoConvexPolygons3DdifferentPlanes(sq, null, wide, null));
    assertPoints(m(v(1, 0.5, 0), v(1, 1.5, 0)), Geom.intersectTwoConvexPolygons3DdifferentPlanes(sq, null, narrow, null));
    assertPoints(m(v(1, 1, 0), v(1, 2, 0)), Geom.intersectTwoConvexPolygons3DdifferentPlanes(sq, null, shifted, null));
    // the normal of (p1,p2,p3) is +z; its side counts as above in both forms
    double[] p1 = v(0, 0, 1), p2 = v(2, 0, 1), p3 = v(0, 2, 1);
    assertTrue(Geom.aboveTriangle3D(p1, p2, p3, v(0.5, 0.5, 3)));
    assertFalse(Geom.aboveTriangle3D(p1, p2, p3, v(0.5, 0.5, -2)));
    // The form with a tolerance counts the other way round: -1 above, 1 below.
    assertEquals(-1, Geom.aboveTriangle3D(p1, p2, p3, v(0.5, 0.5, 3), 1e-6));
    assertEquals(1, Geom.aboveTriangle3D(p1, p2, p3, v(0.5, 0.5, -2), 1e-6));
    // 1e-9 off the plane is within the 1e-6 tolerance, so it counts as on it.
    assertEquals(0, Geom.aboveTriangle3D(p1, p2, p3, v(0.5, 0.5, 1 + 1e-9), 1e-6));
    assertTrue(Geom.insideTriangle3D(p1, p2, p3, v(0.5, 0.5, 1)));
    // axes x'=y, y'=-x, z'=z at (1,1,1): (3,4,5) is (3,-2,4) there, and back
    double[] o = v(1, 1, 1), vx = v(0, 1, 0), vy = v(-1, 0, 0), vz = v(0, 0, 1);
    // (3,4,5) minus the origin (1,1,1) is (2,3,4); its dot products with vx, vy, vz are 3, -2, 4.
    double[] c = Geom.project3Dto3D(v(3, 4, 5), o, vx, vy, vz, true);
    assertArrayEquals(v(3, -2, 4), c, E);
    assertArrayEquals(v(3, 4, 5), Geom.project3Dto3Dinv(c, o, vx, vy, vz, true), E);
  }

  @Test
  void l3Geometry2D() {
    double[] a = v(0, 0), b = v(2, 0), c = v(0, 2);
    assertTrue(Geom.insideTriangle2D(a, b, c, v(0.5, 0.5)));
    // (0.5,1) = a + 0.25*(b-a) + 0.5*(c-a)
    assertArrayEquals(v(0.25, 0.5), Geom.abTriangle2Dprecomp(Geom.precomputeInsideTriangle2D(a, b, c), v(0.5, 1)), E);
    // triangle (0,0),(4,2),(0,4): above and below its middle vertex
    assertArrayEquals(v(0, 2), Geom.triangle2Dscanline(a, v(4, 2), v(0, 4), 3), E);
    // At y=0.5 the edge (0,0)-(4,2) is at x=1, giving the span [0,1].
    assertArrayEquals(v(0, 1), Geom.triangle2DscanlinePrecomp(Geom.precomputeTriangle2Dscanline(a, v(4, 2), v(0, 4)), 0.5), E);
    // flat bottom edge (0,0)-(4,0), in any vertex order
    assertArrayEquals(v(0, 4), Geom.triangle2Dscanline(v(0, 4), a, v(4, 0), 0), E);
    assertArrayEquals(v(0, 4), Geom.triangle2DscanlinePrecomp(Geom.precomputeTriangle2Dscanline(a, v(4, 0), v(0, 4)), 0), E);
    // The diagonals cross at (1,1), halfway along each segment, hence both parameters 0.5.
    assertArrayEquals(v(1, 1, 0.5, 0.5), Geom.cutLineSegments(0, 0, 2, 2, 0, 2, 2, 0), E);
    // The foot of the perpendicular lies past (2,0), so the result is clamped to that end point.
    assertArrayEquals(v(2, 0), Geom.nearestToLineSegment(0, 0, 2, 0, 3, 3), E);
    // (0,1) lies left of the direction from (0,0) to (1,0) and gives -1.
    assertEquals(-1, Geom.onWhichSide(0, 0, 1, 0, 0, 1));
    // The hull keeps the four corners and drops the inner points (1,1) and (1,0.5).
    assertPoints(m(v(0, 0), v(0, 2), v(2, 0), v(2, 2)), Geom.convexHull2D(m(v(0, 0), v(2, 0), v(1, 1), v(2, 2), v(0, 2), v(1, 0.5))));
    List<double[]> dp = Geom.douglasPeucker(m(v(0, 0), v(1, 0.1), v(2, 0), v(3, 2), v(4, 0)), 0.5);
    // (1,0.1) lies only 0.1 off the chord from (0,0) to (2,0), under the tolerance 0.5, so it is
    // dropped; (2,0) and (3,2) lie farther off and stay.
    assertArrayEquals(m(v(0, 0), v(2, 0), v(3, 2), v(4, 0)), dp.toArray(new double[0][]));
    // counter-clockwise square: signed area -1; ordered clockwise it is reversed (area +1)
    double[][] ccw = m(v(0, 0), v(1, 0), v(1, 1), v(0, 1));
    assertEquals(-1, Geom.areaSize2Dsigned(ccw), E);
    assertEquals(1, Geom.areaSize2Dsigned(Geom.orderClocksense(ccw, true)), E);
    // With false, this input comes back as the very same array, not a copy.
    assertSame(ccw, Geom.orderClocksense(ccw, false));
    // The vertex (1,0.5) makes a dent, so the polygon is not convex.
    assertFalse(Geom.isConvex(m(v(0, 0), v(2, 0), v(1, 0.5), v(2, 2), v(0, 2))));
    assertTrue(Geom.insidePolygon2D(ccw, v(0.5, 0.5)));
    assertPoints(m(v(1, 1), v(1, 2), v(2, 1), v(2, 2)),
        Geom.intersectConvexPolygons2D(m(v(0, 0), v(2, 0), v(2, 2), v(0, 2)), m(v(1, 1), v(3, 1), v(3, 3), v(1, 3))));
  }

  @Test
  void l4CirclesAndSpheres() {
    // (1,1) is at distance sqrt(2) from all three points.
    assertArrayEquals(v(1, 1), Geom.circleCenterFromThreePoints(0, 0, 2, 0, 0, 2), E);
    // unit circle and the line (-2,0)-(2,0): points at a quarter and three quarters
    assertPoints(m(v(-1, 0, 0.25), v(1, 0, 0.75)), Geom.intersectLineCircle(0, 0, 1, -2, 0, 2, 0));
    double r2 = Math.sqrt(2);
    // Both circles of radius sqrt(2) pass through (1,-1) and (1,1).
    assertPoints(m(v(1, -1), v(1, 1)), Geom.intersectTwoCircles(0, 0, r2, 2, 0, r2));
    // The result is the centre (1,0,0), the direction (1,0,0) between the spheres and the radius
    // sqrt(2-1) = 1.
    assertArrayEquals(v(1, 0, 0, 1, 0, 0, 1), Geom.intersectTwoSpheres(v(0, 0, 0), r2, v(2, 0, 0), r2), E);
    // The first two spheres meet in the circle x=1, y^2+z^2=1; the third then forces y=0.5 and
    // z=+-sqrt(3)/2.
    assertPoints(m(v(1, 0.5, -R3), v(1, 0.5, R3)), Geom.intersectThreeSpheres(v(0, 0, 0), r2, v(2, 0, 0), r2, v(1, 1, 0), 1));
    // Points on both the unit circle and the unit sphere around (1,0,0) have x=0.5.
    assertPoints(m(v(0.5, -R3, 0), v(0.5, R3, 0)), Geom.intersectCircleSphere(v(0, 0, 0), v(0, 0, 1), 1, v(1, 0, 0), 1));
    // sphere around (0,0,1) with radius 2 cuts z=0 in a circle of radius sqrt(3)
    double[][] sp = Geom.intersectSpherePlane(v(0, 0, 1), 2, v(5, 5, 0), v(0, 0, 1));
    assertArrayEquals(v(0, 0, 0), sp[0], E);
    // The radius is sqrt(2^2 - 1^2), with 1 the distance from the centre to the plane.
    assertEquals(Math.sqrt(3), sp[1][0], E);
    // (3,4,7) drops to (3,4,0), 5 from the centre, and is scaled to radius 2: (1.2,1.6,0).
    assertArrayEquals(v(1.2, 1.6, 0), Geom.nearestToCircle3D(v(0, 0, 0), v(0, 0, 1), 2, v(3, 4, 7)), E);
    // two unit circles 4 apart: outer tangents y=-1 and y=1, inner ones through (2,0)
    assertPoints(m(v(0, -1, 4, -1), v(0, 1, 4, 1), v(0.5, -R3, 3.5, R3), v(0.5, R3, 3.5, -R3)), Geom.tangentsForTwoCircles(0, 0, 1, 4, 0, 1));
    // The result holds four centres of radius 1 at (+-1,+-1), one in each quadrant.
    assertPoints(m(v(-1, -1), v(-1, 1), v(1, -1), v(1, 1)), Geom.circlesForTwoTangents(0, 0, 1, 0, 0, 0, 0, 1, 1));
    // circles touching the x-axis in (0,0) and the unit circle around (0,4), the first at (0,5)
    double[][] tc = Geom.circleForTangentPointAndCircle(0, 4, 1, 0, 0, 1, 0);
    // Centre (0,2.5) and radius 2.5 touch the axis in (0,0) and the unit circle in (0,5), since
    // 2.5 - 1.5 = 1.
    assertArrayEquals(v(0, 2.5, 2.5, 0, 5), tc[0], E);
  }

  @Test
  void l5Registration() {
    // a quarter turn about z, then a shift by (1,2,3)
    ArrayList<double[]> a3 = new ArrayList<>(), b3 = new ArrayList<>(), a2 = new ArrayList<>(), b2 = new ArrayList<>();
    for (double[] p : m(v(1, 0, 0), v(0, 1, 0), v(0, 0, 1), v(1, 1, 1))) {
      a3.add(p);
      // (x,y,z) maps to (-y,x,z) for the quarter turn, then gets (1,2,3) added.
      b3.add(v(1 - p[1], 2 + p[0], 3 + p[2]));
      a2.add(v(p[0], p[1]));
      b2.add(v(1 - p[1], 2 + p[0]));
    }
    // Angle pi/2, axis (0,0,1), then the shift (1,2,3).
    assertArrayEquals(v(PI / 2, 0, 0, 1, 1, 2, 3), Geom.getRotoTranslation3D(a3, b3), E);
    // (2,0,0) turns to (0,2,0) and is shifted to (1,4,3).
    assertArrayEquals(v(1, 4, 3), Geom.getRotoTranslationObj3D(a3, b3).rotoTranslate(v(2, 0, 0)), E);
    assertArrayEquals(v(PI / 2, 1, 2), Geom.getRotoTranslation2D(a2, b2), E);
    assertArrayEquals(v(1, 4, 0), Geom.getRotoTranslationObj2D(a2, b2).rotoTranslate(v(2, 0, 0)), E);
    // an outlier with weight 0 does not count
    b2.set(3, v(100, 100));
    // The list holds one weight for each point pair.
    assertArrayEquals(v(PI / 2, 1, 2), Geom.getRotoTranslation2D(a2, b2, new ArrayList<>(List.of(1.0, 1.0, 1.0, 0.0))), E);
    // x and y keep their spread: no tilt
    assertArrayEquals(v(PI / 2, 0, 0, 1, 2), Geom.getRotoTranslation3DignoreZ(a3, b3), 1e-6);
    assertArrayEquals(v(1, 4, 0), Geom.getRotoTranslationObj3DignoreZ(a3, b3).rotoTranslate(v(2, 0, 0)), 1e-6);
  }

  @Test
  void l6AnglesAndPoses() {
    // 3 - (-3) = 6 is wrapped back into one turn: 6 - 2pi.
    assertEquals(6 - 2 * PI, Geom.diffRadians(3, -3), E);
    // Lines have no direction, so angle 3 is the same as 3 - pi, and that is pi - 3 from 0.
    assertEquals(PI - 3, Geom.minRadiansBetweenLines(0, 3), E);
    // the short arc from 170 to -170 degrees is bisected at 180 degrees
    assertArrayEquals(v(PI, 0), Geom.bisectings(Math.toRadians(170), Math.toRadians(-170)), E);
    // from 90 degrees round to 0 the arc is 270 degrees long: [0] is the bisector of the short one
    assertArrayEquals(v(PI / 4, -3 * PI / 4), Geom.bisectings(PI / 2, 0), E);
    // from (0,0) heading 0 to (1,1) heading 90 degrees: a quarter of the unit circle around (0,1)
    assertArrayEquals(v(0, 1, 1, PI / 2), Geom.arcBetweenPoses(0, 0, 0, 1, 1, PI / 2), E);
    assertNull(Geom.arcBetweenPoses(0, 0, 1, 5, 5, 1));
    // (1,3) is 2 ahead when facing pi/2 from (1,1), and the heading differs by pi - pi/2.
    assertArrayEquals(v(2, 0, PI / 2), Geom.relativePose(1, 1, PI / 2, 1, 3, PI), E);
    DoubleArrayList angles = new DoubleArrayList(v(0, 0.05, 1, 3.1, -3.1));
    Geom.reduceDensityAngles(angles, 0.1);
    // 0.05 lies within 0.1 of 0, and -3.1 lies within 0.1 of 3.1 across the wrap (2pi - 6.2 is
    // about 0.083), so both are dropped.
    assertArrayEquals(v(0, 1, 3.1), angles.toArray(), E);
  }
}
