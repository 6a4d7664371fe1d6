package talnozo;

import java.io.Serializable;

/** The grid of valid values: each level's increment applies from its start, on multiples of it from zero. */
public class IncrementRule implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Part of an increment within which a value counts as on the grid. */
	private static final double GRID_EPSILON = 1.0E-6D;
	/** Distance within which a value counts as at a level start. */
	private static final double START_EPSILON = 1.0E-9D;

	private final IncrementLevelList levels;

	public IncrementRule(IncrementLevel[] levels) {
		this.levels = new IncrementLevelList(levels);
	}

	public IncrementLevelList getLevels() {
		return this.levels;
	}

	public Fraction getMinIncrement() {
		Fraction min = this.levels.get(0).getIncrement();
		for (int i = 1; i < this.levels.size(); i++) {
			if (this.levels.get(i).getIncrement().toDouble() < min.toDouble()) {
				min = this.levels.get(i).getIncrement();
			}
		}
		return min;
	}

	public Fraction getMaxIncrement() {
		Fraction max = this.levels.get(0).getIncrement();
		for (int i = 1; i < this.levels.size(); i++) {
			if (this.levels.get(i).getIncrement().toDouble() > max.toDouble()) {
				max = this.levels.get(i).getIncrement();
			}
		}
		return max;
	}

	/**
	 * The last level starting at or below the value; a value below every start takes the first.
	 */
	public IncrementLevel levelFor(double value) {
		return this.levels.get(levelIndex(value, false));
	}

	/**
	 * With below set, a level starting exactly at the value is not taken: stepping down from a
	 * start uses the increment of the level under it.
	 */
	private int levelIndex(double value, boolean below) {
		int index = 0;
		for (int i = 1; i < this.levels.size(); i++) {
			double start = this.levels.get(i).getStart().toDouble();
			if (below ? start >= value - START_EPSILON : start > value + START_EPSILON) {
				break;
			}
			index = i;
		}
		return index;
	}

	/**
	 * The value in increments of the level: value / (numerator / denominator).
	 */
	private static double units(double value, Fraction increment) {
		return value * increment.denominator() / increment.numerator();
	}

	private static double value(long units, Fraction increment) {
		return (double) (units * increment.numerator()) / increment.denominator();
	}

	public boolean isOnGrid(double value) {
		double units = units(value, levelFor(value).getIncrement());
		return Math.abs(units - Math.rint(units)) <= GRID_EPSILON;
	}

	/**
	 * The nearest value on the grid.
	 */
	public double round(double value) {
		Fraction increment = levelFor(value).getIncrement();
		return value(Math.round(units(value, increment)), increment);
	}

	/**
	 * The nearest grid value at or above (up) or at or below the value.
	 */
	public double round(double value, boolean up) {
		Fraction increment = levelFor(value).getIncrement();
		double units = units(value, increment);
		return value((long) (up ? Math.ceil(units - GRID_EPSILON) : Math.floor(units + GRID_EPSILON)), increment);
	}

	/**
	 * The next grid value above (up) or below the value.
	 */
	public double step(double value, boolean up) {
		Fraction increment = this.levels.get(levelIndex(value, !up)).getIncrement();
		double units = units(value, increment);
		return value(up ? (long) Math.floor(units + GRID_EPSILON) + 1 : (long) Math.ceil(units - GRID_EPSILON) - 1, increment);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IncrementRule && this.levels.equals(((IncrementRule) o).levels);
	}

	@Override
	public int hashCode() {
		return this.levels.hashCode();
	}

	@Override
	public String toString() {
		return this.levels.toString();
	}
}
