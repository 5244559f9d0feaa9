package basics.math.downhill;

/**
 * <h2>Function interface to use {@link Downhill}</h2>
 */
public interface DownhillFunction {

	/** Returns number of dimensions of the vector x[]. */
	int dimensions();

	/** Returns the initial vector x[] to start the search for a minimum. */
	double[] initialArgument();

	/** Returns the deltas vector dM[] to compute the initial simplex. */
	public double[] initialSimplexDelta();

	/**
	 * Maps a vector x[] onto a valid argument for {@link #value(double[], Object[])}.
	 * May return the vector x[] unchanged.
	 *
	 * @see #initialArgument()
	 */
	double[] mapToArgument(double[] x);

	/**
	 * Returns the function f(x) we want to minimize.
	 *
	 * @param x double[dimensions]
	 * @param userDataIn array of length 1; {@code userDataIn[0]} may be set to return user data,
	 * e.g. the currently best solution.
	 * @return f(x)
	 *
	 * @see #minimumReached(double[], double)
	 */
	double value(double x[], Object userDataIn[]);

	/**
	 * Must return {@code true}, if a minimum has been found.
	 *
	 * @param x best parameter vector x of the current simplex.
	 * @param fx corresponding value f(x).
	 *
	 * @see #value(double[], Object[])
	 */
	boolean minimumReached(double x[], double fx);
}
