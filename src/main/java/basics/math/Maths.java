package basics.math;

/**
 * Some additional mathematical functions. The following functions are provided:
 * <ul>
 * <li>{@link #hypot(double, double, double)}</li>
 * <li>{@link #quadraticPolynome(double, double, double, double)}</li>
 * <li>{@link #realZerosQuadraticPolynome(double, double, double)}</li>
 * <li>{@link #cubicPolynome(double, double, double, double, double)}</li>
 * <li>{@link #realZerosCubicPolynome(double, double, double, double)}</li>
 * </ul>
 */
public class Maths {

	private Maths() {
	}

	/** Computes the euclidian distance between (x=0, y=0, z=0) and (x, y, z). */
	public static double hypot(double x, double y, double z) {
		return Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * Computes the polynome {@code y=((ax+b)x+c)}.
	 *
	 * @see #realZerosQuadraticPolynome(double, double, double)
	 */
	public static double quadraticPolynome(double x, double a, double b, double c) {
		return ((a * x + b) * x + c);
	}

	/**
	 * Computes the roots {@code x0, x1} of the quadratic polynome {@code 0=((ax+b)x+c)}.
	 * Returns an empty array, if no real zeros exist.
	 *
	 * @see #quadraticPolynome(double, double, double, double)
	 */
	public static double[] realZerosQuadraticPolynome(double a, double b, double c) {
		var pp = b * b;
		var qq = 4.0 * a * c;
		// Negative discriminant b^2 - 4ac means no real roots; a zero discriminant returns the
		// double root twice.
		if (pp < qq) {
			return new double[0]; //No real number roots
		}
		var g = Math.sqrt(pp - qq);

		// Dividing by a means a must be nonzero; a = 0 yields infinities or NaN.
		return new double[] { 0.5 / a * (-b - g), 0.5 / a * (-b + g) };
	}

	/**
	 * Computes the polynome {@code y=(((ax+b)x+c)x+d)}.
	 *
	 * @see #realZerosCubicPolynome(double, double, double, double)
	 */
	public static double cubicPolynome(double x, double a, double b, double c, double d) {
		return (((a * x + b) * x + c) * x + d);
	}

	/**
	 * Computes the real roots of the cubic polynome {@code 0=((ax+b)x+c)x+d}.
	 *
	 * @see #cubicPolynome(double, double, double, double, double)
	 */
	public static double[] realZerosCubicPolynome(double a, double b, double c, double d) {
		//Find zeros: zeros[i] = x value of zero
		//scaled p and q: p=3ac-b^2     q=2b^3-9abc+27a^2d
		var p = (3.0 * a * c - b * b);
		var q = (2.0 * b * b * b - 9.0 * a * b * c + 27.0 * a * a * d);
		var D = (q * q + 4 * p * p * p);
		double[] zerosY; //zeros of function zerosY[i] = y value of zero
		double zero1Y, zero2Y, zero3Y;
		// Written as !(D >= 0) so that a NaN discriminant also takes this branch.
		if (!(D >= 0)) {
			//Casus irreducibilis
			var phi = Math.acos((-q / 2) / Math.sqrt(-p * p * p)) / 3;
			var h = Math.sqrt(-p);
			zero1Y = h * 2 * Math.cos(phi);
			zero2Y = h * 2 * Math.cos(phi + 2.0943951023931953); // phi + 2*PI/3
			zero3Y = h * 2 * Math.cos(phi + 4.1887902047863905); // phi + 4*PI/3
			zerosY = new double[] { zero1Y, zero2Y, zero3Y };
		} else {
			//Tartaglia formula
			var h = q * q + 4 * p * p * p;
			h = 4 * Math.sqrt(h);
			// With the scaled p and q this gives the depressed-cubic root in y = 3ax + b; cbrt
			// keeps the sign of negative arguments.
			var u = 0.5 * Math.cbrt(-4 * q + h);
			var v = 0.5 * Math.cbrt(-4 * q - h);
			zero1Y = u + v;
			// A zero discriminant adds the double root -u, given twice as in the quadratic case.
			zerosY = D == 0 ? new double[] { zero1Y, -u, -u } : new double[] { zero1Y };
		}
		//Find necessary zeros
		var zerosX = new double[zerosY.length];
		for (int i = 0; i < zerosY.length; i++) {
			// Undoes the substitution y = 3ax + b, so x = (y - b) / (3a); a must be nonzero.
			zerosX[i] = ((zerosY[i] - b) / 3) / a;
		}
		return zerosX;
	}
}
