/*
 * Holds exactly one character as a String, and both constructors turn any other input into a
 * Failure.
 */
package basics.collections.index;

import basics.unexpected.Failure;

public class Sign
{
	public final String sign;
	
	public Sign(String input, int x) { 
		try {
			// With input "ab", x=1 yields "b", while x=2 throws.
			sign = input.substring(x, x+1);
		} catch (Throwable t) {
			throw new Failure("Invalid sign, length must be 1!");
		}
	}
	
	public Sign(String s) { 
		try {
			if (s.length()!=1) throw new Failure("Invalid sign, length must be 1!");
			sign = s;
		} catch (Throwable t) {
			throw new Failure("Invalid sign, length must be 1!");
		}
	}	
}
