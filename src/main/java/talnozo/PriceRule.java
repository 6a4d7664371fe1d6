package talnozo;

import java.io.Serializable;

import jutils.Logger;

/** How prices (or sizes) are shown: a display scale of 10^magnitude and the digits per level. */
public class PriceRule implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int magnitude;
	private final TickLevelList levels;

	public PriceRule(int magnitude, TickLevel[] levels) {
		this.magnitude = magnitude;
		this.levels = new TickLevelList(levels);
	}

	public int getMagnitude() {
		return this.magnitude;
	}

	public TickLevelList getLevels() {
		return this.levels;
	}

	/**
	 * Logs each part that differs, under the prefix.
	 */
	public static boolean compare(String prefix, PriceRule first, PriceRule second) {
		boolean ok = Logger.compare(prefix + "magnitude", first.magnitude, second.magnitude);
		ok &= Logger.compare(prefix + "levels", first.levels, second.levels);
		return ok;
	}

	@Override
	public String toString() {
		return "magnitude " + this.magnitude + " " + this.levels;
	}
}
