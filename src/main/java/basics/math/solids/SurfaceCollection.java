package basics.math.solids;

import basics.math.Geom;
import basics.math.Matrix;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * SurfaceCollection manages a collection of planar polygons (surfaces). It provides methods for construction of
 * solid (closed) bodies, computation of planes and MBRs etc. 
 */
public class SurfaceCollection {

	/**
	 * Shared references: entries are the same double[] objects as the caller's polygons and the
	 * surface arrays, so editing a point here moves it everywhere.
	 */
	protected double[][] vertexes;       // all polygon vertexes
	protected double[][][] surfaces;     // for each surface index: array of point coordinates: { x,y,z }
	protected double[][][] surfacePlanes;
	protected double[][] surfaceMBR;     // for each surface index: double{ minX,maxX,minY,maxY,minZ,maxZ }

	protected double minX, maxX;         // global MBR
	protected double minY, maxY;
	protected double minZ, maxZ;

	/**
	 * Constructs a new surface collection from a top and a bottom polygon.
	 * 
	 * @param bottomPolygon  vertexes of bottom polygon: Array[i]{ x,y,z }
	 * @param topPolygon     vertexes of top polygon: Array[i]{ x,y,z }
	 */
	public SurfaceCollection(double[][] bottomPolygon, double[][] topPolygon) {
		if (bottomPolygon.length < 3)
			throw new IllegalArgumentException("bottomPolygon has only " + bottomPolygon.length + " points but must have at least 3");
		if (topPolygon.length < 3)
			throw new IllegalArgumentException("topPolygon has only " + topPolygon.length + " points but must have at least 3");
		if (topPolygon.length != bottomPolygon.length)
			throw new IllegalArgumentException("topPolygon has " + topPolygon.length + " and bottomPolygon has " + bottomPolygon.length
					+ ", but these must be equal");
		//
		surfaces = new double[bottomPolygon.length + 2][][];
		// bottom surface (= reverse of bottomPolygon)
		surfaces[0] = new double[bottomPolygon.length][];
		// The bottom polygon is stored in reverse order so its winding is opposite to the top;
		// with the same input orientation the two caps then face away from each other.
		for (int i = 0; i < bottomPolygon.length; i++)
			surfaces[0][i] = bottomPolygon[bottomPolygon.length - i - 1];
		// top surface
		surfaces[1] = topPolygon;
		// build surfaces between top and bottom
		for (int i = 0; i < bottomPolygon.length; i++) {
			// Wraps the last side back to vertex 0, so a polygon with n points gives n side quads,
			// for example 4 points give sides 0-1, 1-2, 2-3 and 3-0.
			int next = (i + 1) % bottomPolygon.length;
			// Each side quad runs bottom i, bottom next, top next, top i, which gives every side
			// the same winding as its neighbours.
			surfaces[i + 2] = new double[][] {
					bottomPolygon[i],
					bottomPolygon[next],
					topPolygon[next],
					topPolygon[i]
			};
		}
		// build vertexes
		vertexes = new double[bottomPolygon.length * 2][];
		// Bottom points fill indexes 0..n-1 and top points fill n..2n-1, for example n=3 gives
		// bottom at 0,1,2 and top at 3,4,5.
		for (int i = 0; i < bottomPolygon.length; i++) {
			vertexes[i] = bottomPolygon[i];
			vertexes[i + bottomPolygon.length] = topPolygon[i];
		}
		//
		computeMBR();
		// Planes are computed from the final surfaces, so this must run after the surface array is
		// complete.
		computePlanes();
	}

	/**
	 * Constructs a new surface collection from surfaces and vertexes.
	 * <br/><br/>NOTE: there is no check whether surfaces and vertexes describe a closed body.
	 * 
	 * @param surfaces  Array[i]{ x,y,z }[j] -&gt; vertex j of surface i
	 * @param vertexes  Array[i]{ x,y,z } -&gt; vertex i
	 */
	public SurfaceCollection(double[][][] surfaces, double[][] vertexes) {
		if (surfaces.length == 0)
			throw new IllegalArgumentException("At least one surface required");
		this.surfaces = surfaces;
		this.vertexes = vertexes;
		computeMBR();
		computePlanes();
	}

	/**
	 * Constructs a new surface collection from surfaces and their planes.
	 * <br/><br/>NOTE: there is no check whether surfaces and vertexes describe a closed body.
	 * 
	 * @param surfaces  Array[i]{ x,y,z }[j] -&gt; vertex j of surface i
	 * @param surfacePlanes  plane of surface i at index i
	 */
	public SurfaceCollection(double[][][] surfaces, double[][][] surfacePlanes) {
		if (surfaces.length == 0)
			throw new IllegalArgumentException("At least one surface required");
		if (surfaces.length != surfacePlanes.length)
			throw new IllegalArgumentException("Number of surfaces not equal number of planes");
		this.surfaces = surfaces;
		this.surfacePlanes = surfacePlanes;
		// The set compares arrays by identity, so equal coordinates held in separate double[]
		// objects count as separate vertexes; only shared references collapse into one.
		HashSet uniqueVertexes = new HashSet();
		for (int i = 0; i < surfaces.length; i++) {
			for (int j = 0; j < surfaces[i].length; j++)
				uniqueVertexes.add(surfaces[i][j]);
		}
		// Vertex order follows HashSet iteration and is not tied to surface order.
		vertexes = new double[uniqueVertexes.size()][];
		int count = 0;
		for (Iterator it = uniqueVertexes.iterator(); it.hasNext(); )
			vertexes[count++] = (double[]) it.next();
		// Planes are taken from the caller here, so computePlanes is not called.
		computeMBR();
	}

	/**
	 * Computes surface and collection MBRs from surfaces.
	 */
	private void computeMBR() {
		//
		minX = Double.POSITIVE_INFINITY; maxX = Double.NEGATIVE_INFINITY;
		minY = Double.POSITIVE_INFINITY; maxY = Double.NEGATIVE_INFINITY;
		minZ = Double.POSITIVE_INFINITY; maxZ = Double.NEGATIVE_INFINITY;
		//
		surfaceMBR = new double[surfaces.length][];
		for (int i = 0; i < surfaces.length; i++) {
			// Each surface must have at least one point; an empty surface throws
			// ArrayIndexOutOfBoundsException here.
			double locMinX = surfaces[i][0][0], locMaxX = surfaces[i][0][0];
			double locMinY = surfaces[i][0][1], locMaxY = surfaces[i][0][1];
			double locMinZ = surfaces[i][0][2], locMaxZ = surfaces[i][0][2];
			for (int j = 0; j < surfaces[i].length; j++) {
				locMinX = Math.min(locMinX, surfaces[i][j][0]); locMaxX = Math.max(locMaxX, surfaces[i][j][0]);
				locMinY = Math.min(locMinY, surfaces[i][j][1]); locMaxY = Math.max(locMaxY, surfaces[i][j][1]);
				locMinZ = Math.min(locMinZ, surfaces[i][j][2]); locMaxZ = Math.max(locMaxZ, surfaces[i][j][2]);
			}
			// Layout is minX,maxX,minY,maxY,minZ,maxZ, the same order getMBR returns.
			surfaceMBR[i] = new double[] { locMinX, locMaxX, locMinY, locMaxY, locMinZ, locMaxZ };
			minX = Math.min(minX, locMinX); maxX = Math.max(maxX, locMaxX);
			minY = Math.min(minY, locMinY); maxY = Math.max(maxY, locMaxY);
			minZ = Math.min(minZ, locMinZ); maxZ = Math.max(maxZ, locMaxZ);
		}
	}

	private void computePlanes() {
		surfacePlanes = new double[surfaces.length][][];
		for (int i = 0; i < surfaces.length; i++)
			surfacePlanes[i] = Geom.getPlane(surfaces[i]);
	}

	/**
	 * x1,x2,y1,y2,z1,z2
	 */
	public double[] getMBR() {
		// A new array on every call, so callers may modify it; getSurfaceMBR instead hands out the
		// stored array.
		return new double[] { minX, maxX, minY, maxY, minZ, maxZ };
	}

	public double[][] getVertexes() {
		return vertexes;
	}

	public int surfaceCount() {
		return surfaces.length;
	}

	public double[][] getSurface(int i) {
		return surfaces[i];
	}

	public double[][] getPlane(int i) {
		return surfacePlanes[i];
	}
	
	public double[] getSurfaceMBR(int i) {
		return surfaceMBR[i];
	}

	/**
	 * Whether p lies farther than d from the box mbr {minX,maxX,minY,maxY,minZ,maxZ} along one axis.
	 */
	static boolean fartherFromBox(double[] mbr, double[] p, double d) {
		for (int k = 0; k < 3; k++)
			if (Math.max(mbr[2 * k] - p[k], p[k] - mbr[2 * k + 1]) > d)
				return true;
		return false;
	}

	public double[] nearestPointTo(double[] point, ArrayList<Integer> surfaceIndexes) {
		double minDist = Double.POSITIVE_INFINITY;
		double[] nearestPoint = null;
		ArrayList minIndexes = null;
		for (int i = 0; i < surfaces.length; i++) {
			double[] mbr = surfaceMBR[i];
			// Skips a surface when the per-axis distance from the point to its MBR exceeds the best
			// distance found so far; the first surface always passes because minDist starts at
			// infinity.
			if (fartherFromBox(mbr, point, minDist))
				continue;
			double[] np = Geom.nearestPolygonPoint3D(surfaces[i], surfacePlanes[i], point);
			// Surfaces whose nearest point lies within 0.0001 of the current best are recorded as
			// ties, for example at a shared edge or corner.
			if ((nearestPoint != null) && (Matrix.distance(nearestPoint, np) < 0.0001)) {
				minIndexes.add(i);
				continue;
			}
			double dist = Matrix.distance(np, point);
			if (dist < minDist) {
				minDist = dist;
				// A strictly closer point starts a new tie list, dropping earlier indexes.
				minIndexes = new ArrayList();
				minIndexes.add(i);
				nearestPoint = np;
			}
		}
		if (surfaceIndexes != null) {
			// Results are appended, so a non-empty list would mix old and new indexes and is
			// refused.
			if (surfaceIndexes.size() > 0)
				throw new IllegalArgumentException("surfaceIndexes must be null or empty ArrayList");
			surfaceIndexes.addAll(minIndexes);
		}
		return nearestPoint;
	}
}
