package basics.random;

import basics.testing.Test;
import basics.utl.SUtl;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Creates random strings and numbers.
 */
public class Generator {
	/**
	 * Shared by createAZ19 and createRandomNumber; createRandomDouble takes its own generator
	 * instead.
	 */
	public final static SecureRandom randomizer = new SecureRandom();
	/**
	 * Letters appear twice, so each letter is drawn with twice the weight of a digit; there is no
	 * zero.
	 */
	private final static String SIGNS_AZ19 = "abcdefhgkmnopqrstuvxyzabcdefhgkmnopqrstuvxyz123456789";

	private Generator() {
		// prevent instantiation
	}

	/**
	 * creates a random String with len characters taken from SIGNS_AZ19 (lower case letters and the digits 1-9).
	 */
	public static String createAZ19(int len) {
		StringBuilder randomString = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			// nextInt(length) yields 0 to length-1, so every index of SIGNS_AZ19 can be picked;
			// len 0 gives an empty string.
			randomString.append(SIGNS_AZ19.charAt(randomizer.nextInt(SIGNS_AZ19.length())));
		}
		return randomString.toString();
	}

	/**
	 * Only a rough check for obvious flaws.
	 */
	public static void unittest() {
		int LEN = 10;
		String s1 = createAZ19(LEN);
		String s2 = createAZ19(LEN);

		Test.assertTrue(s1.length() == s2.length(), "Two random strings have different length.");
		Test.assertTrue(s1.length() == LEN, "Random strings have wrong length.");
		Test.assertEqualsFalse(s1, s2, "Two random strings are equal: " + s1);
	}

	
	
	/**
	 * Liefert eine zuf&auml;llige Zahl zwischen offset und offset + range als Double.
	 * 
	 * @require step > 0 && range / step {@literal <=} (double) Integer.MAX_VALUE && range / step {@literal >} 0
	 * @return eine zuf&auml;llige Zahl x mit: offset {@literal <=} x && x {@literal <} offset + range.
	 */
	public static synchronized double createRandomDouble(Random randomizer, double offset, double range, double step) {
		double intRange = range / step;
		// The cast truncates, so range 1.0 with step 0.3 gives nextInt(3) and results offset,
		// offset+0.3 or offset+0.6; a quotient below 1 makes nextInt throw.
		double intResult = randomizer.nextInt((int) intRange);
		return intResult * step + offset;
	}

	/**
	 * Liefert eine zuf&auml;llige Zahl mit zuf&auml;lliger L&auml;nge, und zuf&auml;lligen Ziffern (0-9).
	 * 
	 * @require maxLen > minLen && minLen > 0
	 * @return eine zuf&auml;llige Long-Zahl. Wenn sie als String interpretiert wird, hat sie minLen {@literal <=} length {@literal <} maxLen.
	 */
	public static synchronized long createRandomNumber(int minLen, int maxLen) {
		String digits = "01234567890123456789";
		// Yields a length from minLen to maxLen-1; maxLen equal to minLen makes nextInt throw.
		int max = randomizer.nextInt(maxLen - minLen) + minLen;
		StringBuilder a = new StringBuilder();
		// nextInt(20) covers every index, so each digit is drawn with the same weight.
		int signs = digits.length();
		// The first digit comes from 1-9, so no leading zero vanishes in the parse.
		for (int i = 0; i < max; i++) {
			a.append(digits.charAt(i == 0 ? 1 + randomizer.nextInt(9) : randomizer.nextInt(signs)));
		}
		return SUtl.toLong(a.toString(), 0L);
	}
}
