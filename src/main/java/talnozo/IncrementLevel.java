/*
 * An immutable pair of a start and an increment, both exact Fractions, which IncrementRule reads
 * to pick and step its grid. Equality and hashing use each Fraction's reduced numerator and
 * denominator, and toString writes "start:increment", so a start of 0 with 1/100 shows "0:0.01".
 */
package talnozo;

import java.io.Serializable;

/** One level of an increment rule: from its start on, values step by its increment. */
public class IncrementLevel implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Fraction start;
	private final Fraction increment;

	public IncrementLevel(Fraction start, Fraction increment) {
		this.start = start;
		this.increment = increment;
	}

	public Fraction getStart() {
		return this.start;
	}

	public Fraction getIncrement() {
		return this.increment;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IncrementLevel)) {
			return false;
		}
		IncrementLevel other = (IncrementLevel) o;
		return this.start.equals(other.start) && this.increment.equals(other.increment);
	}

	@Override
	public int hashCode() {
		return this.start.hashCode() * 31 + this.increment.hashCode();
	}

	@Override
	public String toString() {
		return this.start + ":" + this.increment;
	}
}
