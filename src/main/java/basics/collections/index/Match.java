/*
 * Pairs a result, either a position or an element, with its quality score.
 */
package basics.collections.index;

public class Match<T> {
	T content;
	double quality;
	
	Match(T content, double quality) {
		this.content = content;
		this.quality = quality;
	}

}
