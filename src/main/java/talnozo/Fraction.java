package talnozo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/** An exact rational value, kept reduced with a positive denominator; prices and ticks are built on it. */
public class Fraction implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final int MAX_SCALE = 18;

	public static final Fraction ZERO = new Fraction(0, 1);
	public static final Fraction HALF = new Fraction(1, 2);
	public static final Fraction QUARTER = new Fraction(1, 4);
	public static final Fraction DEFAULT_TICK = new Fraction(1, 100);
	public static final Fraction BOND_TICK = new Fraction(1, 10000);
	/** The start of a level that also holds every negative price. */
	public static final Fraction MIN_VALUE = new Fraction(-Long.MAX_VALUE, 1);

	private long numerator;
	private long denominator;
	private boolean valid;

	public Fraction(long numerator, long denominator) {
		if (denominator < 0) {
			numerator = -numerator;
			denominator = -denominator;
		}
		long gcd = BigInteger.valueOf(numerator).gcd(BigInteger.valueOf(denominator)).longValue();
		if (gcd > 1) {
			numerator /= gcd;
			denominator /= gcd;
		}
		this.numerator = numerator;
		this.denominator = denominator;
		this.valid = true;
	}

	/**
	 * Takes the shortest decimal text of the value, so 0.0001 gives 1/10000 and 0.03125 gives 1/32.
	 */
	public Fraction(double value) {
		this(BigDecimal.valueOf(value));
	}

	/**
	 * Reads a decimal ("101.25", "-0.5") or a fraction with an optional whole part ("1/4",
	 * "101 1/4"); grouping commas are skipped. Text of another form gives an invalid fraction.
	 */
	public Fraction(String text) {
		try {
			String s = text.trim().replace(",", "");
			boolean negative = s.startsWith("-");
			if (negative) {
				s = s.substring(1).trim();
			}
			int slash = s.indexOf('/');
			Fraction value;
			if (slash < 0) {
				value = new Fraction(new BigDecimal(s));
			} else {
				int space = s.lastIndexOf(' ', slash);
				long whole = space < 0 ? 0 : Long.parseLong(s.substring(0, space).trim());
				long num = Long.parseLong(s.substring(space + 1, slash).trim());
				long den = Long.parseLong(s.substring(slash + 1).trim());
				if (den <= 0 || num < 0 || whole < 0) {
					return;
				}
				value = new Fraction(whole * den + num, den);
			}
			this.numerator = negative ? -value.numerator : value.numerator;
			this.denominator = value.denominator;
			this.valid = true;
		} catch (RuntimeException e) {
			this.valid = false;
		}
	}

	private Fraction(BigDecimal value) {
		this(scaled(value).unscaledValue().longValueExact(), BigInteger.TEN.pow(scaled(value).scale()).longValueExact());
	}

	/**
	 * Drops trailing zeros and keeps 0 to MAX_SCALE decimals.
	 */
	private static BigDecimal scaled(BigDecimal value) {
		BigDecimal v = value.scale() > MAX_SCALE ? value.setScale(MAX_SCALE, RoundingMode.HALF_EVEN) : value;
		v = v.stripTrailingZeros();
		return v.scale() < 0 ? v.setScale(0) : v;
	}

	public long numerator() {
		return this.numerator;
	}

	public long denominator() {
		return this.denominator;
	}

	public boolean isValid() {
		return this.valid;
	}

	public double toDouble() {
		return (double) this.numerator / this.denominator;
	}

	/**
	 * Writes the value in whole units and 1/denominator parts, reduced: 101.5 with 32 gives
	 * "101 1/2", 0.25 gives "1/4" and 3 gives "3".
	 */
	public String format(long denominator) {
		long units = Math.round(toDouble() * denominator);
		String sign = units < 0 ? "-" : "";
		units = Math.abs(units);
		long whole = units / denominator;
		Fraction rest = new Fraction(units % denominator, denominator);
		if (rest.numerator == 0) {
			return sign + whole;
		}
		String part = rest.numerator + "/" + rest.denominator;
		return whole == 0 ? sign + part : sign + whole + " " + part;
	}

	/**
	 * Cuts the fractional part, towards zero.
	 */
	public static double truncate(double value) {
		return value < 0 ? Math.ceil(value) : Math.floor(value);
	}

	/**
	 * Rounds the value to the nearest multiple of numerator/denominator.
	 */
	public static double roundTo(double value, long numerator, int denominator) {
		return Math.round(value * denominator / numerator) * numerator / (double) denominator;
	}

	/**
	 * Decimal text when the denominator is a power of ten ("0.01", "3"), fraction text otherwise
	 * ("1/4", "101 1/32").
	 */
	@Override
	public String toString() {
		long d = this.denominator;
		int scale = 0;
		if (d == 0) {
			return String.valueOf(toDouble());
		}
		while (d % 10 == 0) {
			d /= 10;
			scale++;
		}
		if (d == 1) {
			return BigDecimal.valueOf(this.numerator, scale).toPlainString();
		}
		return format(this.denominator);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Fraction)) {
			return false;
		}
		Fraction other = (Fraction) o;
		return this.numerator == other.numerator && this.denominator == other.denominator;
	}

	@Override
	public int hashCode() {
		return (int) (this.numerator * 31 + this.denominator);
	}
}
