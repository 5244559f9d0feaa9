package basics.math.downhill;

/**
 * One point of the simplex used by {@link Downhill}.
 */
public class SimplexValue {

	public double x[];
	/**
	 * NaN means not yet evaluated; Downhill recomputes such vertices.
	 */
	public double value = Double.NaN;
	public Object userData = null;
}
