package basics.string;

import basics.testing.Test;
import basics.utl.SUtl;

/**
 * <p>
 * This is a Levenshtein distance similarity quotient. Du you enter two terms to this class, than it will compute the
 * similarity of this terms. The result is the quotient, if a threshold comes in get the result of: does the similarity
 * fits in the given threshold.
 * <p>
 * The value of the Levenshtein Distance (LD) is the minmal amount of steps to move one term into the other one.
 * Cosidering this value for creating the similarity quotient of the both terms, we need to divide the value with the
 * average amount of letters both terms have. 1 - result -> similarity.
 * <p>
 * If the lengths of both terms differ by more than one character, the length difference alone is checked against the
 * threshold first, before the full distance is computed.
 * <p>
 * examples: like from the unit test:
 * <p>
 * <ol>
 * <li>a="aabaa12345" and b="aacaa12345": distance = 1, lilkeness = 0.9</li>
 * <li>a="aabaa12345" and c="cacaa12345": distance = 2, lilkeness = 0.8</li>
 * </ol>
 * The class can be used on to ways. On the one side you can construct it with the both terms to be matched. On the
 * other side you create it empty and you can use it for to various term pairs by feeding it with after each result.
 */
public class LDistanceOptimizedThreshold implements StringMatcher {
	private String term1 = "";
	private String term2 = "";
	private int term1length = 0;
	private int term2length = 0;

	public LDistanceOptimizedThreshold() {
	}

	public boolean hasLikeness(String term1, String term2, double threshold) {
		this.term1 = term1;
		this.term2 = term2;
		this.term1length = term1 == null ? 0 : term1.length();
		this.term2length = term2 == null ? 0 : term2.length();

		// The distance is never smaller than the length difference, so a likeness based on the
		// difference alone is an upper bound.
		int diff = Math.abs(this.term1length - this.term2length);
		// A difference of 0 or 1 gives too little to reject early, so those pairs go straight to
		// the full computation.
		if (diff > 1) {
			double averageLength = (this.term1length + this.term2length) / 2.0;
			// For lengths 4 and 10 the average is 7 and the bound is 1/7 * (7-6) ≈ 0.14, so any
			// threshold above that returns false without the O(n*m) matrix.
			double maxLikeness = 1 / averageLength * (averageLength - diff);
			if (maxLikeness < threshold) {
				return false;
			}
		}

		// This call sets the fields again with the same terms, so the instance state matches what
		// the early exit used.
		return likeness(term1, term2) >= threshold;
	}

	public int distance(String term1, String term2) {
		this.term1 = term1;
		this.term2 = term2;
		this.term1length = term1 == null ? 0 : term1.length();
		this.term2length = term2 == null ? 0 : term2.length();

		return distance();
	}

	public double likeness(String term1, String term2) {
		this.term1 = term1;
		this.term2 = term2;
		this.term1length = term1 == null ? 0 : term1.length();
		this.term2length = term2 == null ? 0 : term2.length();

		return likeness();
	}

	public LDistanceOptimizedThreshold(String term1, String term2) {
		this.term1 = term1;
		this.term2 = term2;
		this.term1length = term1 == null ? 0 : term1.length();
		this.term2length = term2 == null ? 0 : term2.length();
	}

	public static void main(String[] args) {
		if (args.length != 3) {
			System.out.println("LDistance [string1] [string2] - computes Levenshtein LDistance (results 0-100).");
		} else {

			String a = args[0];
			String b = args[1];
			double t = SUtl.toDouble(args[2], 0.0);

			LDistanceOptimizedThreshold ld = new LDistanceOptimizedThreshold(a, b);
			System.out.println("Compare    : {" + a + "} to {" + b + "}");
			System.out.println("Distance   : " + ld.distance());
			System.out.println("Equivalence: " + ld.likeness() + " %");
			// Calling likeness runs the full distance matrix again each time.
			System.out.println("Equivalence: " + ld.likeness() + " %");
			System.out.println("Satisfies  : " + ld.hasLikeness(a, b, t));
		}
	}

	public double likeness() {
		double averageLength = (term1length + term2length) / 2.0;
		if (averageLength == 0) return 1;
		return 1 / averageLength * (averageLength - distance());
	}

	/**
	 * Uses the terms held by the instance, as given to the constructor or the last call with
	 * terms.
	 */
	public boolean hasLikeness(double threshold) {

		int diff = Math.abs(this.term1length - this.term2length);
		if (diff > 1) {
			double averageLength = (this.term1length + this.term2length) / 2.0;
			double maxLikeness = 1 / averageLength * (averageLength - diff);
			if (maxLikeness < threshold) {
				return false;
			}
		}

		// Passing the stored terms back in leaves the state unchanged and gives the same result as
		// the early check did.
		return likeness(term1, term2) >= threshold;
	}

	private int Minimum(int a, int b, int c) {
		int mi;

		mi = a;
		if (b < mi) {
			mi = b;
		}
		if (c < mi) {
			mi = c;
		}
		return mi;

	}

	public int distance() {
		if (term1length == 0) {
			return term2length;
		}
		if (term2length == 0) {
			return term1length;
		}

		// This takes (n+1)*(m+1) ints, so memory grows with the product of the lengths.
		int[][] d = new int[term1length + 1][term2length + 1];

		for (int i = 0; i <= term1length; d[i][0] = i++) {
			;
		}
		// The first row holds j insertions from an empty prefix of term1.
		for (int j = 0; j <= term2length; d[0][j] = j++) {
			;
		}

		for (int i = 1; i <= term1length; i++) {
			char s_i = term1.charAt(i - 1);
			for (int j = 1; j <= term2length; j++) {
				char t_j = term2.charAt(j - 1);
				int cost;
				if (s_i == t_j) {
					cost = 0;
				} else {
					cost = 1;
				}
				d[i][j] = Minimum(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1] + cost);
			}
		}

		return d[term1length][term2length];
	}

	public static void unittest() {
		String a = "aabaa12345";
		String b = "aacaa12345";

		LDistanceOptimizedThreshold ld = new LDistanceOptimizedThreshold(a, b);
		Test.assertTrue(ld.distance() == 1, "distance is not 1");
		// Exact double comparison holds here: 1/10.0 * 9.0 gives 0.9 in double arithmetic.
		Test.assertTrue(ld.likeness() == 0.9, "likeness is not 0.9");

		Test.assertTrue(ld.hasLikeness(0.85), "hasLikeness 0.85 did fail");
		Test.assertTrue(ld.hasLikeness(0.9), "hasLikeness 0.9 failed");
		Test.assertFalse(ld.hasLikeness(0.95), "hasLikeness 0.95 did not fail");

		String c = "cacaa12345";
		ld = new LDistanceOptimizedThreshold(a, c);
		Test.assertTrue(ld.distance() == 2, "distance is not 2");
		Test.assertTrue(ld.likeness() == 0.8, "likeness is not 0.8");

		Test.assertTrue(ld.hasLikeness(0.75), "hasLikeness 0.75 did fail");
		Test.assertTrue(ld.hasLikeness(0.8), "hasLikeness 0.8 failed");
		Test.assertFalse(ld.hasLikeness(0.85), "hasLikeness 0.85 did not fail");
	}
}
