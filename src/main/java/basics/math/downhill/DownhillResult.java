package basics.math.downhill;

/**
 * Result of {@link Downhill#computeMinimum(DownhillFunction, int)}.
 */
public class DownhillResult {

	/** x[] parameter vector, set to best value, null, if no result */
	public double[] x = null;
	/** value = f(x), set to best value, Double.NaN, if no result */
	public double value = Double.NaN;
	/** userData the same as resulting userData of {@code DownhillFunction.value(x, simplexUserData[resultIndex])}. */
	public Object userData = null;
	/** true=minimum found, false=minimum not found, but simplex minimum returned. */
	public boolean minimumReached = false;
	/** Number of iterations. */
	public int iterations = -1;
	/** Number how often f() is computed. */
	public int cntComputeValue = -1;

}
