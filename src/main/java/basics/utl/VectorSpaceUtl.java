/*
 * Computes cosine similarity between two dense double vectors, and the vector magnitudes that
 * cosine divides by. Callers compute each magnitude once with magnitude and pass it in next to its
 * vector, so both methods must measure length the same way.
 */
package basics.utl;

import basics.testing.Test;

public class VectorSpaceUtl {
	
	private VectorSpaceUtl(){}
	
	/**
	 * The dot product runs over d's length, so q must have at least as many components. The
	 * supplied magnitudes are used as given and never recomputed.
	 */
	public static double cosine(	double[] d,double dMagnit,
						double[] q,double qMagnit) {			
		double sum = 0;
		for (int k = 0; k < d.length; k++) {            
			sum += d[k] * q[k];
		}            
		double denominator = dMagnit * qMagnit;
		// A zero product of magnitudes returns the raw dot product instead of dividing. With the
		// zero vector that sum is 0, so cosine yields 0 rather than NaN.
		double result = (denominator == 0d? sum: sum/denominator);
		// Only positive results pass through NumUtl.round with 12. Zero and negative results are
		// returned as computed.
		return result>0?NumUtl.round(result,12):result;
	}
	
	/**
	 * Euclidean length, {@code sqrt(sum of squares)}, taken over the positive components.
	 * 
	 * @param vector
	 * @return magnitude
	 */
	public static double magnitude(double[] vector) {
		double sumOfSquares = 0;
		for(int i=0;i<vector.length;i++) {
			double e = vector[i];
			// Negative components are skipped, so {-3, 4} has magnitude 4, not 5.
			sumOfSquares = e > 0? (sumOfSquares + e*e): sumOfSquares;
		}
		return NumUtl.round(Math.sqrt(sumOfSquares),12) ;
	}
	
	public static void unittest() {
		double[] v0 = { 0,0,0,0,0};
		double[] v1 = { 1,0,1,1,0};
		double[] v2 = { 0,0,1,1,0};
		double[] v3 = { 0,1,0,0,1};
		double[] v4 = { 0,10,0,0,10};
		
		double m0 = magnitude(v0);
		magnitude(v1);
		// v2 and v3 each have two ones, so both magnitudes are sqrt(2) and m2 == m3 holds.
		double m2 = magnitude(v2);
		double m3 = magnitude(v3);
		double m4 = magnitude(v4);
		
		Test.assertTrue(m0 == 0,		"magnitude of m0 should be 0");
		Test.assertTrue(m2 == m3,		"magnitude of m2 != m3");
		Test.assertTrue(m4 > 10,		"magnitude of m4 should be > 10");
		
		double cos_0_1 = cosine(v0,magnitude(v0),v1,magnitude(v1));
		cosine(v1,magnitude(v1),v2,magnitude(v2));
		// v2 and v3 share no nonzero position, so their dot product and cosine are 0.
		double cos_2_3 = cosine(v2,magnitude(v2),v3,magnitude(v3));
		cosine(v3,magnitude(v3),v4,magnitude(v4));
		double cos_0_4 = cosine(v0,magnitude(v0),v4,magnitude(v4));
		
		Test.assertTrue(cos_0_1 == 0,	"cos_0_1 should be 0");
		Test.assertTrue(cos_2_3 == 0,	"cos_2_3 should be 0");
		Test.assertTrue(cos_0_4 == 0,	"cos_0_4 should be 0");		
	}
}
