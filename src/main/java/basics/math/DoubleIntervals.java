package basics.math;

import java.util.ArrayList;

/** Used to store a set of intervals {@code double[2]{from, to}}, where the interval bounds are stored in increasing order.
 * Intervals may have zero lengths, but intervals must not overlap themselves.
 */
public class DoubleIntervals {

	private ArrayList<double[]> borders = new ArrayList<>();

	public DoubleIntervals() {
	}

	public DoubleIntervals(double from, double to) {
		addInterval(from, to);
	}

	/** Generates a copy {@code intervals}. */
	public DoubleIntervals(DoubleIntervals intervals) {
		for (double[] range : intervals.borders) {
			var copy = new double[2];
			copy[0] = range[0];
			copy[1] = range[1];
			this.borders.add(copy);
		}
	}

	/** Number of interval ranges in this set. */
	public int countIntervals() {
		return borders.size();
	}

	/** Returns {@code ret[2]} {@code = { from, to }} of interval with index {@code i}. */
	public double[] getInterval(int i) {
		return borders.get(i);
	}

	/** Try to add interval {@code [from..to]}. Automatically joins overlapping intervals. */
	public void addInterval(double from, double to) {
		if (from > to) {
			throw new IllegalArgumentException("Illegal interval [" + from + "..." + to + "]");
		}
		//If {[from..to]} overlaps with existing intervals, extend this overlapping interval
		//to the bounds of {[from..to]}
		for (int i = 0; i < this.borders.size(); i++) {
			double[] range = this.borders.get(i);
			// Touching counts as overlap: [1..2] and [2..3] satisfy both tests and are merged into
			// [1..3].
			if ((range[0] <= to) && (range[1] >= from)) {
				if (from < range[0]) {
					range[0] = from;
				}
				if (to > range[1]) {
					range[1] = to;
				}
			}
		}
		//Insert {[from..to]} sorted by lower bound, then join overlapping neighbours
		var li = new double[2];
		li[0] = from;
		li[1] = to;
		int i = -1;
		// i ends as the last index whose lower bound is below from, so the new interval goes right
		// after it; -1 inserts at the front.
		for (int j = 0; (j < this.borders.size()) && this.borders.get(j)[0] < from; j++) {
			i = j;
		}
		this.borders.add(i + 1, li);
		// Walking from the end keeps indices valid after remove(j); the later interval's bounds
		// are folded into the earlier one.
		for (int j = this.borders.size() - 1; j > 0; j--) {
			double[] range1 = this.borders.get(j - 1);
			double[] range2 = this.borders.get(j);
			if (range1[1] >= range2[0]) { //Overlapping intervals
				range1[1] = Math.max(range1[1], range2[1]);
				this.borders.remove(j);
			}
		}
	}

	/** Try to remove interval {@code [from..to]}. */
	public void removeInterval(double from, double to) {
		if (from > to) {
			throw new IllegalArgumentException("Illegal interval [" + from + "..." + to + "]");
		}
		// Runs backwards because a split inserts at i + 1 and removals shift later elements;
		// neither disturbs the indices still to visit.
		for (int i = this.borders.size() - 1; i >= 0; i--) {
			double[] range = this.borders.get(i);
			if ((range[0] >= from) && (range[1] <= to)) {
				//Complete overlap: remove interval
				this.borders.remove(i);
			} else if ((range[0] < from) && (range[1] > to)) {
				//{range} completely includes {from..to}: insert new interval
				var liCopy = new double[2];
				liCopy[0] = to;
				liCopy[1] = range[1];
				this.borders.add(i + 1, liCopy);
				range[1] = from;
			} else if ((range[0] < from) && (range[1] >= from)) {
				range[1] = from;
			} else if ((range[0] <= to) && (range[1] > to)) {
				range[0] = to;
			}
		}
	}

	/** Returns {@code [from1...to1], [from2...to2], ...} */
	@Override
	public String toString() {
		if (this.borders.size() == 0) {
			return "<emtpy intervals>";
		}
		var erg = new StringBuffer();
		for (int i = 0; i < this.borders.size(); i++) {
			double[] range = this.borders.get(i);
			if (i > 0) {
				erg.append(", ");
			}
			erg.append("[" + range[0] + "..." + range[1] + "]");
		}
		return erg.toString();
	}

	/** Returns if the {@link DoubleIntervals} contains the value {@code v}. */
	public boolean contains(double v) {
		for (int i = 0; i < this.borders.size(); i++) {
			double[] range = this.borders.get(i);
			if ((range[0] <= v) && (range[1] >= v)) {
				return true;
			}
		}
		return false;
	}

	/** Returns if the {@link DoubleIntervals} contains the interval {@code [from..to]}. */
	public boolean contains(double from, double to) {
		for (int i = 0; i < this.borders.size(); i++) {
			double[] range = this.borders.get(i);
			// Both ends must lie in the same stored interval; a span bridging a gap is not
			// contained even if its ends are.
			if ((range[0] <= from) && (range[1] >= from) && (range[0] <= to) && (range[1] >= to)) {
				return true;
			}
		}
		return false;
	}

	/** Returns if the {@link DoubleIntervals} contains the intervals of {@link DoubleIntervals} liIn. */
	public boolean contains(DoubleIntervals liIn) {
		for (double[] range : liIn.borders) {
			if (!contains(range[0], range[1])) {
				return false;
			}
		}
		return true;
	}

	/** Returns if the {@link DoubleIntervals} overlaps with the interval {@code [from..to]}. */
	public boolean overlaps(double from, double to) {
		for (int i = 0; i < this.borders.size(); i++) {
			double[] range = this.borders.get(i);
			if ((range[0] <= to) && (range[1] >= from)) {
				return true;
			}
		}
		return false;
	}

	/** Returns if the {@link DoubleIntervals} overlaps with the intervals of {@link DoubleIntervals} liIn. */
	public boolean overlaps(DoubleIntervals liIn) {
		for (double[] range : liIn.borders) {
			if (overlaps(range[0], range[1])) {
				return true;
			}
		}
		return false;
	}

	/** Returns if the {@link DoubleIntervals} contains no intervals. */
	public boolean isEmpty() {
		return (this.borders.size() == 0);
	}

	/** Returns the lowest value contained in the interval set. */
	public double min() {
		if (this.borders.size() == 0) {
			throw new ArithmeticException("Cannot find min of empty interval set");
		}
		// Valid because intervals are kept sorted by lower bound and do not overlap.
		return this.borders.get(0)[0];
	}

	/** Returns the highest value contained in the interval set. */
	public double max() {
		int i = this.borders.size();
		if (i == 0) {
			throw new ArithmeticException("Cannot find max of empty interval set");
		}
		return this.borders.get(i - 1)[1];
	}

	/** Returns sum of the length of all intervals within this set. */
	public double sumIntervals() {
		double sum = 0;
		for (double[] range : this.borders) {
			sum += range[1] - range[0];
		}
		return sum;
	}

	/**
	 * Splits {@link DoubleIntervals} into two sets:<br>
	 * <ul>
	 * <li><i>return</i>[0] = {@link DoubleIntervals} with all range bounds &lt;= v</li>
	 * <li><i>return</i>[1] = {@link DoubleIntervals} with all range bounds &gt;= v</li>
	 * </ul>
	 */
	public DoubleIntervals[] split(double v) {
		var erg = new DoubleIntervals[2];
		erg[0] = new DoubleIntervals();
		erg[1] = new DoubleIntervals();
		for (int i = 0; i < this.borders.size(); i++) {
			double[] range = this.borders.get(i);
			// An interval ending exactly at v goes only to the lower set; one straddling v is cut
			// and v belongs to both results.
			if (range[1] <= v) { //Below v
				erg[0].addInterval(range[0], range[1]);
			} else if (range[0] >= v) { //Above v
				erg[1].addInterval(range[0], range[1]);
			} else { //Includes v
				erg[0].addInterval(range[0], v);
				erg[1].addInterval(v, range[1]);
			}
		}
		return erg;
	}

	/**
	 * Returns the gaps between the intervals within {@code [min()..max()]}.<br>
	 * E.g.: Input = {A..B} AND {C..D} -> Ret{B..C}
	 */
	public DoubleIntervals inverse() {
		if (this.borders.size() == 0) {
			throw new ArithmeticException("Cannot compute inverse of empty interval set");
		}
		// Example: {[0..1], [3..4]} gives [0..4] minus both, leaving [1..3] with its bounds.
		return difference(new DoubleIntervals(min(), max()), this);
	}

	/** Computes the union of two {@link DoubleIntervals}s. */
	public static DoubleIntervals union(DoubleIntervals r, DoubleIntervals s) {
		var result = new DoubleIntervals(r);
		for (double[] range : s.borders) {
			result.addInterval(range[0], range[1]);
		}
		return result;
	}

	/** Computes the difference between two {@link DoubleIntervals}s. */
	public static DoubleIntervals difference(DoubleIntervals r, DoubleIntervals s) {
		var result = new DoubleIntervals(r);
		for (double[] range : s.borders) {
			result.removeInterval(range[0], range[1]);
		}
		return result;
	}
}
