/*
 * Holds an increment rule's levels in a private copy of the given array, read by index. Scale
 * builds a new list with each level multiplied, and equality, hashing and text follow the array
 * element by element, in order.
 */
package talnozo;

import java.io.Serializable;
import java.util.Arrays;

/** The levels of an increment rule, by rising start. */
public class IncrementLevelList implements Serializable {

	private static final long serialVersionUID = 1L;

	private final IncrementLevel[] levels;

	public IncrementLevelList(IncrementLevel[] levels) {
		// Cloning keeps later writes to the caller's array out of this list.
		this.levels = levels.clone();
	}

	public int size() {
		return this.levels.length;
	}

	public IncrementLevel get(int index) {
		return this.levels[index];
	}

	/**
	 * Multiplies every start and increment by the factor, e.g. sizes counted in lots of 100.
	 */
	public IncrementLevelList scale(int factor) {
		IncrementLevel[] scaled = new IncrementLevel[this.levels.length];
		for (int i = 0; i < scaled.length; i++) {
			Fraction start = this.levels[i].getStart();
			Fraction increment = this.levels[i].getIncrement();
			// Only the numerators are multiplied, and the Fraction constructor reduces again, so
			// 1/100 scaled by 100 becomes 1/1.
			scaled[i] = new IncrementLevel(new Fraction(start.numerator() * factor, start.denominator()),
				new Fraction(increment.numerator() * factor, increment.denominator()));
		}
		return new IncrementLevelList(scaled);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IncrementLevelList && Arrays.equals(this.levels, ((IncrementLevelList) o).levels);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(this.levels);
	}

	@Override
	public String toString() {
		return Arrays.toString(this.levels);
	}
}
