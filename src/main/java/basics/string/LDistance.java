package basics.string;

import basics.testing.Test;

/**
 * Die Levenshtein Distance (LD) ist ein Maß für die Ähnlichkeit zweier Terme zueinander.
 * Ihr Wert ist die Anzahl von Operationen - wie Einfügen, Löschen oder Ändern eines Zeichens - um aus Term 1 Term 2 zu machen. 
 * Aus dieser Anzahl wird ein prozentualer Wert für die Äquivalenz (Likeness) der Terme berechnet.
 * <p>
 * Eine prozentuale Äquivalenz von 87% heißt also, dass zum Drehen von Term 1 in Term 2 ein Achtel aller Zeichen von Term 2 geändert werden müssen, 
 * wobei die Anzahl der Schritte auf die mittlere Buchstabenlänge von Term1 und Term2 bezogen wird. 
 * <p>
 * Wenn Sie 90% Äquivalenz mit eingeben, die Terme aber nur 70% Zeichengleichheit besitzen, 
 * so entspricht der Distanz-Wert in Prozent nur 70%-Äquivalenz, 
 *  hasLikeness() schlägt an und liefert false.
 * 
 */
public class LDistance implements StringMatcher {
	private String term1 = "";
	private String term2 = "";
	private int term1length = 0;
	private int term2length = 0;

	public LDistance() {
	}

	/**
	 * Passes only when the likeness is at least the threshold; equal values count as a match.
	 */
	public boolean hasLikeness(String term1, String term2, double threshold) {
		return likeness(term1, term2) >= threshold;
	}

	public int distance(String term1, String term2) {
		// Setting state here means the next no-argument call works on these terms too.
		this.term1 = term1;
		this.term2 = term2;
		// Null terms count as length 0, so distance to null is the other term's length.
		term1length = term1 == null ? 0 : term1.length();
		term2length = term2 == null ? 0 : term2.length();

		return distance();
	}

	public double likeness(String term1, String term2) {
		this.term1 = term1;
		this.term2 = term2;
		term1length = term1 == null ? 0 : term1.length();
		term2length = term2 == null ? 0 : term2.length();

		return likeness();
	}

	public LDistance(String term1, String term2) {
		this.term1 = term1;
		this.term2 = term2;
		term1length = term1 == null ? 0 : term1.length();
		term2length = term2 == null ? 0 : term2.length();
	}

	public static void main(String[] args) {
		if (args.length != 2) {
			System.out.println("LDistance [string1] [string2] - computes Levenshtein LDistance (results 0-100).");
			return;
		}
		String a = args[0];
		String b = args[1];
		LDistance ld = new LDistance(a, b);
		System.out.println("Compare    : {" + a + "} to {" + b + "}");
		System.out.println("Distance   : " + ld.distance());
		System.out.println("Equivalence: " + ld.likeness() + " %");
	}

	public double likeness() {
		double averageLength = (term1length + term2length) / 2.0;
		// Divides by the average length: lengths 10 and 10 with distance 1 give 1/10 * 9 = 0.9.
		// Two empty terms are alike.
		if (averageLength == 0) return 1;
		return 1 / averageLength * (averageLength - distance());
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
		// An empty side means every character of the other must be inserted, so the distance is
		// its length.
		if (term1length == 0) {
			return term2length;
		}
		if (term2length == 0) {
			return term1length;
		}

		int[][] d = new int[term1length + 1][term2length + 1];

		// The first column holds i deletions to reach an empty prefix; the empty body is on
		// purpose, since the update does the work.
		for (int i = 0; i <= term1length; d[i][0] = i++) {
			;
		}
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
				// Takes the cheapest of deletion, insertion, and substitution or match; the cost
				// is 0 when the characters match.
				d[i][j] = Minimum(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1] + cost);
			}
		}

		return d[term1length][term2length];

	}

	public static void unittest() {
		String a = "aabaa12345";
		String b = "aacaa12345";

		LDistance ld = new LDistance(a, b);
		Test.assertTrue(ld.distance() == 1, "distance is not 1");
		Test.assertTrue(ld.likeness() == 0.9, "likeness is not 0.9");

		String c = "cacaa12345";
		ld = new LDistance(a, c);
		Test.assertTrue(ld.distance() == 2, "distance is not 2");
		Test.assertTrue(ld.likeness() == 0.8, "likeness is not 0.8");
	}
}
