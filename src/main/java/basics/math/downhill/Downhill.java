package basics.math.downhill;

import basics.math.Matrix;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Downhill simplex minimization.
 */
public class Downhill {

	/**
	 * alpha reflects, beta contracts, gamma expands and sigma shrinks the simplex.
	 */
	private static final double alpha = 1.0;
	private static final double beta = 0.5;
	private static final double gamma = 2.0;
	private static final double sigma = 0.5;

	/** Compute minimum by Downhill method. Starts with a simplex and refines it iteratively.
	 *
	 * @param maxIter max. number of iterations to find a hopefully good minimum
	 */
	public static DownhillResult computeMinimum(DownhillFunction function, int maxIter) {
		int cntComputeValue = 0;
		int n = function.dimensions();
		if (n < 1) {
			throw new IllegalArgumentException("Illegal dimension " + n);
		}
		// A simplex in n dimensions has n + 1 vertices.
		SimplexValue[] simplex = new SimplexValue[n + 1]; //n+1 points
		for (int i = 0; i <= n; i++) {
			simplex[i] = new SimplexValue();
		}

		//initialSimplex

		//initial argument d (d[0] .. d[n-1])
		var d = function.initialArgument();
		if (d.length != n) {
			throw new IllegalArgumentException("initialArgument() does not have the right dimensions (" + d.length + "!=" + n + ")");
		}
		//initialize delta-multiplicator dM[0]..dM[n-1] for arguments
		var dM = function.initialSimplexDelta();
		if (dM.length != n) {
			throw new IllegalArgumentException("initialDelta() does not have the right dimensions (" + dM.length + "!=" + n + ")");
		}
		//Generate the initial simplex with n+1 points, values are computed later in loop
		for (int i = 0; i < n + 1; i++) {
			simplex[i].x = new double[n];
			for (int j = 0; j < n; j++) { //j=0..n-1
				// Vertex i is offset by +dM/2 in coordinate i and -dM/2 in all others; vertex n
				// lies at d - dM/2 in every coordinate.
				simplex[i].x[j] = d[j] + dM[j] * (i == j ? +0.5 : -0.5); // e.g. d+0.5*dM or d-0.5*dM
			}
			simplex[i].x = function.mapToArgument(simplex[i].x);
		}

		for (int iter = 1; iter <= maxIter; iter++) {
			//Compute all simplex.values[] if not computed yet (new transformed(!) coordinates)
			for (int i = 0; i < n + 1; i++) {
				// NaN marks vertices not yet evaluated: all at the start and all but the best
				// after a shrink.
				if (Double.isNaN(simplex[i].value)) {
					var info = new Object[1];
					simplex[i].value = function.value(simplex[i].x, info); // simplex.x already transformed(!)
					cntComputeValue++;
					simplex[i].userData = info[0];
				}
			}
			//Sort by simplex.values[] (simplex.values) the smallest value first
			Arrays.sort(simplex, new Comparator<SimplexValue>() {
				@Override
				public int compare(SimplexValue s1, SimplexValue s2) {
					return Double.compare(s1.value, s2.value);
				}
			});
			//If x[smallest simplex.value] fulfills minimum-condition, return result
			if (function.minimumReached(simplex[0].x, simplex[0].value)) {
				var finalSimplex = new DownhillResult();
				finalSimplex.x = simplex[0].x;
				finalSimplex.value = simplex[0].value;
				finalSimplex.userData = simplex[0].userData;
				finalSimplex.minimumReached = true;
				finalSimplex.iterations = iter;
				finalSimplex.cntComputeValue = cntComputeValue;
				return finalSimplex;
			}
			// Generate x_0 mean value (sum of x by xi) for all n points (all but last=n+1)
			double[] xMid = new double[n]; // x-component of points for middle of area
			// Centroid of all vertices but the worst one at index n, which is being replaced.
			for (int i = 0; i < n; i++) {
				xMid = Matrix.add(xMid, simplex[i].x);
			}
			xMid = Matrix.multiply(xMid, 1.0 / n);
			// Reflection
			double[] xReflect = Matrix.add(Matrix.multiply(xMid, 1.0 + alpha), Matrix.multiply(simplex[n].x, -alpha)); // x_0 + 1*(x_0 - x_n+1)
			xReflect = function.mapToArgument(xReflect);
			var info = new Object[1];
			double fxReflect = function.value(xReflect, info);
			cntComputeValue++;

			if (fxReflect < simplex[0].value) {
				// Expansion
				double[] xExpand = Matrix.add(Matrix.multiply(xMid, 1.0 + gamma), Matrix.multiply(simplex[n].x, -gamma)); // x_0 + 2*(x_0 - x_n+1)
				xExpand = function.mapToArgument(xExpand);
				var info2 = new Object[1];
				double fxExpand = function.value(xExpand, info2);
				cntComputeValue++;
				// Keeps the better of reflection and expansion; a tie goes to the expansion.
				if (fxReflect < fxExpand) {
					simplex[n].x = xReflect;
					simplex[n].value = fxReflect;
					simplex[n].userData = info[0];
				} else {
					simplex[n].x = xExpand;
					simplex[n].value = fxExpand;
					simplex[n].userData = info2[0];
				}
			} else if (fxReflect < simplex[n - 1].value) {
				simplex[n].x = xReflect;
				simplex[n].value = fxReflect;
				simplex[n].userData = info[0];
			} else {
				double[] xContraktDirection = null; // transformed(!) direction (inside/outside)
				// Contracts toward the reflected point if it beats the worst vertex, otherwise
				// toward the worst vertex itself.
				if (fxReflect < simplex[n].value) {
					xContraktDirection = xReflect;
				} else {
					xContraktDirection = simplex[n].x;
				}
				double[] xContrakt = Matrix.add(Matrix.multiply(xMid, beta), Matrix.multiply(xContraktDirection, 1.0 - beta)); // x_0 + 0.5*(x_n+1 - x_0)
				xContrakt = function.mapToArgument(xContrakt);
				var info2 = new Object[1];
				double fxContrakt = function.value(xContrakt, info2);
				cntComputeValue++;
				if (fxContrakt < simplex[n].value) {
					simplex[n].x = xContrakt;
					simplex[n].value = fxContrakt;
					simplex[n].userData = info2[0];
				} else {
					//Shrink simplex towards the best point. Set all values NaN, to be recomputed in next loop
					for (int i = 1; i <= n; i++) {
						simplex[i].x = Matrix.add(Matrix.multiply(simplex[0].x, sigma), Matrix.multiply(simplex[i].x, 1.0 - sigma)); // 0.5*x_i + 0.5*x_0
						simplex[i].x = function.mapToArgument(simplex[i].x);
						simplex[i].value = Double.NaN;
						simplex[i].userData = null;
					}
				}
			}

		}
		// Max number of iterations reached; the last iteration may have put a better vertex at n
		int best = simplex[n].value < simplex[0].value ? n : 0;
		var finalSimplex = new DownhillResult();
		finalSimplex.x = simplex[best].x;
		finalSimplex.value = simplex[best].value;
		finalSimplex.userData = simplex[best].userData;
		finalSimplex.minimumReached = false;
		// maxIter + 1 marks that the loop ran out without minimumReached returning true.
		finalSimplex.iterations = maxIter + 1;
		finalSimplex.cntComputeValue = cntComputeValue;
		return finalSimplex;
	}
}
