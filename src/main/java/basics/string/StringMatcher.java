package basics.string;

/**
 * string matcher: <code>StringMatcher</code>
 * <p>
 * All null values are handle as empty strings.
 *
 */
public interface StringMatcher {
	/**
	 * Returns the number of single-character inserts, deletes or changes needed to turn one term
	 * into the other.
	 */
	int distance(String term1, String term2);

	/**
	 * 1 - distance / ( average length(term1, term2) ): 1 equal, lower values less equivalence
	 */
	double likeness(String term1, String term2);

	/**
	 * Returns true when likeness(term1, term2) is at least the threshold.
	 */
	boolean hasLikeness(String term1, String term2, double threshold);
}
