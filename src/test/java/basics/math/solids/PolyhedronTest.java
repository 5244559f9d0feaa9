package basics.math.solids;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PolyhedronTest {

  static final double E = 1e-9;

  static double[] v(double... x) {
    return x;
  }

  static double[][] m(double[]... x) {
    return x;
  }

  /** the cube [lo,hi]^3 as a prism over its bottom square */
  static Polyhedron cube(double lo, double hi) {
    // The constructor takes the bottom polygon and the top polygon at the same vertex positions.
    return new Polyhedron(m(v(lo, lo, lo), v(hi, lo, lo), v(hi, hi, lo), v(lo, hi, lo)),
        m(v(lo, lo, hi), v(hi, lo, hi), v(hi, hi, hi), v(lo, hi, hi)));
  }

  @Test
  void l14SurfacesAndSolids() {
    Polyhedron c = cube(0, 10);
    assertTrue(c.isInside(v(5, 5, 5)));
    assertFalse(c.isInside(v(5, 5, 11)));
    // a prism with vertical sides on the triangle (0,0),(2,0),(0,2)
    Polyhedron prism = new Polyhedron(m(v(0, 0, 0), v(2, 0, 0), v(0, 2, 0)), m(v(0, 0, 1), v(2, 0, 1), v(0, 2, 1)));
    assertTrue(prism.isInside(v(0.5, 0.5, 0.5)));
    // x+y = 3 exceeds the triangle's limit of 2.
    assertFalse(prism.isInside(v(1.5, 1.5, 0.5)));
    // Four single points make a tetrahedron; (0.5,0.5,0.5) is outside it because 1.5 > 1.
    Polyhedron tetra = new Polyhedron(v(0, 0, 0), v(1, 0, 0), v(0, 1, 0), v(0, 0, 1));
    assertTrue(tetra.isInside(v(0.1, 0.1, 0.1)));
    assertFalse(tetra.isInside(v(0.5, 0.5, 0.5)));
    // nearest surface point: above the top face, and beside two side faces (a tie)
    ArrayList<Integer> faces = new ArrayList<>();
    assertArrayEquals(v(1, 1, 10), c.nearestPointTo(v(1, 1, 10.5), faces), E);
    // The list gets the index of each face the point lies on; 1 is the top face here.
    assertEquals(List.of(1), faces);
    faces.clear();
    assertArrayEquals(v(10, 10, 5), c.nearestPointTo(v(12, 12, 5), faces), E);
    // (10,10,5) lies on the edge of two side faces, so both are listed.
    assertEquals(2, faces.size());
    // sphere around (5,5,10.5), radius 1, cuts the top face in a circle of radius sqrt(0.75)
    assertArrayEquals(v(5 + Math.sqrt(0.75), 5, 10), c.nearestPointOnSphereTo(v(5, 5, 10.9), v(5, 5, 10.5), 1), E);
    // far targets: the box [0,3]x[0,2]x[0,1] is cut by the sphere on its top face, or on the edge x=3,z=1 alone
    Polyhedron box = new Polyhedron(m(v(0, 0, 0), v(3, 0, 0), v(3, 2, 0), v(0, 2, 0)), m(v(0, 0, 1), v(3, 0, 1), v(3, 2, 1), v(0, 2, 1)));
    // The top face is 0.1 above the centre, so the circle radius is sqrt(0.09 - 0.01); the point
    // is taken toward the target in x.
    assertArrayEquals(v(1.5 + Math.sqrt(0.08), 1, 1), box.nearestPointOnSphereTo(v(3, 1, 5), v(1.5, 1, 0.9), 0.3), E);
    // The edge is sqrt(0.02) from the centre, so the sphere meets it sqrt(0.04 - 0.02) along it,
    // toward y=2.
    assertArrayEquals(v(3, 1 + Math.sqrt(0.02), 1), box.nearestPointOnSphereTo(v(10, 2, 5), v(3.1, 1, 1.1), 0.2), E);
    // lines: through, from inside, beside
    double[][] through = c.intersectWithLine(v(-5, 5, 5), v(15, 5, 5));
    // The order of entry and exit point is not checked.
    assertEquals(10, Math.abs(through[0][0] - through[1][0]), E);
    // Starting inside, [1] is the exit point.
    assertArrayEquals(v(10, 5, 5), c.intersectWithLine(v(5, 5, 5), v(15, 5, 5))[1], E);
    // A line that misses gives null.
    assertNull(c.intersectWithLine(v(-5, 15, 5), v(15, 15, 5)));
    // The plane z=5 crosses the cube in a section with four corners.
    assertEquals(4, c.intersectWithPlane(v(0, 0, 5), v(0, 0, 1)).length);
    // the cube [5,15]^3 has three faces reaching into this one, cut to the corner [5,10]^3
    SurfaceCollection cut = c.intersectWithPolyhedronSurfaces(cube(5, 15));
    assertEquals(3, cut.surfaceCount());
    // Bounds in the order xmin, xmax, ymin, ymax, zmin, zmax.
    assertArrayEquals(v(5, 10, 5, 10, 5, 10), cut.getMBR(), E);
    // Disjoint cubes give null, not an empty collection.
    assertNull(c.intersectWithPolyhedronSurfaces(cube(20, 30)));
  }
}
