/*
 * An immutable display level: a start Fraction with two ints, step and digits. Equality needs all
 * three to match, and the hash mixes them as the start's hash times 31, plus step times 7, plus
 * digits.
 */
package talnozo;

import java.io.Serializable;

/** One display level of a price rule: from its start on, prices show with its digits. */
public class TickLevel implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Fraction start;
	private final int step;
	private final int digits;

	public TickLevel(Fraction start, int step, int digits) {
		this.start = start;
		this.step = step;
		this.digits = digits;
	}

	public Fraction getStart() {
		return this.start;
	}

	public int getStep() {
		return this.step;
	}

	public int getDigits() {
		return this.digits;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TickLevel)) {
			return false;
		}
		TickLevel other = (TickLevel) o;
		return this.start.equals(other.start) && this.step == other.step && this.digits == other.digits;
	}

	@Override
	public int hashCode() {
		return this.start.hashCode() * 31 + this.step * 7 + this.digits;
	}

	@Override
	public String toString() {
		// Digits come before step here, so start 0 with step 1 and 2 digits reads "0:2/1".
		return this.start + ":" + this.digits + "/" + this.step;
	}
}
