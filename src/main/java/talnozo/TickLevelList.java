/*
 * Keeps a price rule's display levels in a private copy of the given array, read by index.
 */
package talnozo;

import java.io.Serializable;
import java.util.Arrays;

/** The display levels of a price rule, by rising start. */
public class TickLevelList implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TickLevel[] levels;

	public TickLevelList(TickLevel[] levels) {
		this.levels = levels.clone();
	}

	public int size() {
		return this.levels.length;
	}

	public TickLevel get(int index) {
		return this.levels[index];
	}

	@Override
	public boolean equals(Object o) {
		// Arrays.equals compares level by level in order, so the same levels listed in another
		// order count as different.
		return o instanceof TickLevelList && Arrays.equals(this.levels, ((TickLevelList) o).levels);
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
