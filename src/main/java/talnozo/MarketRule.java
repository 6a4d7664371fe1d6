/*
 * Holds one market's rules for prices and sizes and uses them to round, step, check, parse and
 * format values. Each rule pairs a display rule (tick levels with a start, a step and a digit
 * count, some negative digit counts being codes for fraction modes) with an increment rule, for
 * prices and again for sizes. The constructors derive the minimum tick and a power-of-ten
 * magnifier; prices are multiplied by it when formatted and divided by it when parsed. Static
 * factories and constants build preset rules, and derived rules (shifted digits, capped or halved
 * ticks) are new instances, some cached per instance. Formatting runs through a chain of
 * formatScaled overloads that set the digits, grouping and rounding of the instance's own
 * priceFormat on each call.
 */
package talnozo;

import feature.combo.ComboPriceFormatter;
import feature.market.efp.EfpPriceConverter;

import java.awt.Component;
import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jattrib.attribs.format.AttributeFormats;

import jccp.Quote;
import jccp.RelativePrice;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jfix.SecType;

import ji18n.Language;

import jibtypes.SymbolType;

import rallero.TopQuote;

import belvalio.IPriceFormatter;
import belvalio.SizeDisplayType;

import veldaren.ComponentFormats;

import jutils.ArString;
import jutils.Logger;
import jutils.RoundingDecimalFormat;

import trader.common.ConversionException;
import trader.common.tag.ExerciseTags;

import obtator.jutils.DebugFlags;

public class MarketRule implements Serializable {

	/**
	 * Shared result with value 0, returned for empty size text and for text that fails to parse.
	 */
	private static final ParseResult ZERO_RESULT = new ParseResult(0);
	private static final long serialVersionUID = -3410115878147253067L;

	/**
	 * Multipliers of the current increment for each ladder rung, added up rung by rung.
	 * formatPriceWith picks this table when forSize is set and UNIT_STEPS otherwise. With
	 * increment 0.01 around 10.00 the rungs above are 10.01, 10.02, 10.03, 10.04, 10.05, 10.10,
	 * 10.20 and 10.40.
	 */
	private static final int[] PRICE_SIZE_STEPS = { 1, 1, 1, 1, 1, 5, 10, 20 };
	private static final int[] UNIT_STEPS = { 1, 1, 1, 1, 1, 1, 1, 1 };
	/**
	 * Nine-rung tables for buildSizeLadder: the wide one is used when wide is set. With size 100
	 * and one level of increment 1 the rungs above are 101, 102, 103, 104, 105, 110, 120, 150 and
	 * 200.
	 */
	private static final int[] WIDE_SIZE_STEPS = { 1, 1, 1, 1, 1, 5, 10, 30, 50 };
	private static final int[] WIDE_UNIT_STEPS = { 1, 1, 1, 1, 1, 1, 1, 1, 1 };

	private static final int DEFAULT_DIGITS = 3;
	/**
	 * One hundredth: the increment of SPECIAL_RULE, and the threshold in doubledLevels at or below
	 * which an increment is not halved.
	 */
	private static final Fraction MIN_TICK_FRACTION = new Fraction(1, 100);

	private static final int INVALID_ID = -1;
	private static final int NO_LIMIT_ID = -2;
	private static final int SPECIAL_ID = -3;
	private static final int MARKET_ID = -4;
	private static final int CUSTOM_ID = -100;
	private static final int SENTINEL_ID = -10000;

	private static final int MIN_DIGITS = 2;
	private static final int MAX_DIGITS = 8;

	/**
	 * Every format this class builds itself uses this locale, so the decimal separator is '.'
	 * whatever the default locale is.
	 */
	public static final Locale EN_US = new Locale("en", "us");
	/** The number of decimals of a price increment, e.g. 6 for 0.000001. */
	public static int increment(double step) {
		// BigDecimal.valueOf goes through Double.toString, so 0.000001 becomes 1.0E-6, whose scale
		// is 6. A whole step such as 100.0 strips to 1E+2 with scale -2, which is clamped to 0.
		return Math.max(0, java.math.BigDecimal.valueOf(step).stripTrailingZeros().scale());
	}

	/**
	 * Static fields are initialised in textual order, so these rules are built after EN_US is set;
	 * moved above it, their formats would be built with a null locale. The two base rules differ
	 * only in negativeCapable and in whether their one increment level starts at
	 * Fraction.MIN_VALUE or at zero.
	 */
	public static final MarketRule DEFAULT_RULE = baseRule(false);
	public static final MarketRule DEFAULT_RULE_ALIAS = DEFAULT_RULE;
	public static final MarketRule NEGATIVE_RULE = baseRule(true);

	/**
	 * lockedRule and lockedRuleAlt build rules of the same content: 4 display digits, the given
	 * tick as the only increment, id -1 and negative prices allowed. isAllowed compares by
	 * identity, so only the two LOCKED_ constants are refused, not these.
	 */
	public static final MarketRule FRACTION_RULE_HALF = lockedRule(Fraction.HALF);

	public static final MarketRule FRACTION_RULE_QUARTER = lockedRule(Fraction.QUARTER);
	public static final MarketRule LOCKED_RULE = lockedRuleAlt(Fraction.HALF);
	public static final MarketRule LOCKED_RULE_ALT = lockedRuleAlt(Fraction.QUARTER);
	/**
	 * Assigned in the static block below, which runs after the constants declared above it.
	 */
	public static final MarketRule SPECIAL_RULE;
	/**
	 * Both rules show 4 digits, step by Fraction.BOND_TICK and move sizes in steps of 100; they
	 * differ only in id.
	 */
	public static final MarketRule BOND_RULE = ruleMinusTwo();
	public static final MarketRule BOND_RULE_ALT = ruleMinusThree();
	/**
	 * Tolerances for comparisons; the code below mostly writes 1.0E-9 and 1.0E-6 as literals
	 * rather than reading these.
	 */
	public static final double MIN_EPSILON = 1.0E-9D;
	public static final double MID_EPSILON = 1.0E-6D;
	/**
	 * 1/10000.
	 */
	public static final double TICK_EPSILON = 1.0E-4D;
	/**
	 * At most nine fraction digits and no forced zeros, giving the shortest decimal text that
	 * countDecimals reads from its right end.
	 */
	private static final DecimalFormat FMT_ONE_DECIMAL = 
		new DecimalFormat("#.#########");
	/**
	 * At least two integer digits and one fraction digit: formatFractionalRule removes the point,
	 * so 5.0 becomes "05.0" and then "050".
	 */
	private static final DecimalFormat FMT_LEADING_ZERO = 
		new DecimalFormat("00.0#######");
	/**
	 * Built in the static block with two to eight fraction digits; formatChecked uses it for
	 * prices that are off the grid.
	 */
	private static final NumberFormat FMT_SIX_DECIMAL;
	public static final char DECIMAL_SEPARATOR = 
		new DecimalFormatSymbols(EN_US).getDecimalSeparator();
	/**
	 * Public and mutable; the static block turns grouping on, so formatLong and formatInt write
	 * 1,234,567.
	 */
	public static NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance(EN_US);
	private static final int MAX_FRACTION_DIGITS = 8;

	/**
	 * Per-instance formatter whose fraction digits are set by setDigits and, for multi-level rules
	 * or rules with extraDigits, again on each formatScaled call.
	 */
	private RoundingDecimalFormat priceFormat;
	/**
	 * Used only by formatAlt, which sets its digits on every call.
	 */
	private NumberFormat altFormat;
	/**
	 * Used by formatFractional; it allows one to eight fraction digits and setDigits raises its
	 * minimum to the rule's digits.
	 */
	private NumberFormat fractionFormat;
	/**
	 * Copied rules keep their base's id; doubledLevels gives a value from negativeId.
	 */
	private int id;
	private boolean negativeCapable;
	/**
	 * The main constructor takes both from the increment rule; the copy constructor sets minTick
	 * only, so maxTick stays null for rules built through it.
	 */
	private Fraction minTick;
	private Fraction maxTick;
	private PriceRule priceRule;
	private IncrementRule priceIncrement;
	private PriceRule sizeRule;
	private IncrementRule sizeIncrement;
	/**
	 * Set once by markSpecialRule and never cleared; when set, formatSteps does not cross level
	 * starts going down.
	 */
	private boolean specialMarked;
	/**
	 * Set by copyRule: formatAlt then shows 3 digits and stepTick moves by a fixed 0.01.
	 */
	private boolean altDisplay;
	/**
	 * Set only by the copy constructor; describe prints an extra header for such rules.
	 */
	private boolean special;
	/**
	 * Rounded 10 to the power of the display magnitude: magnitude 0 gives 1, magnitude 2 gives
	 * 100.
	 */
	private int priceMagnifier;
	/**
	 * Digits added to the level's digits when formatting, computed by the copy constructor when
	 * the tick is finer than the display shows.
	 */
	private int extraDigits;
	/**
	 * Transient, so after deserialisation these are null and are rebuilt on first use.
	 */
	private transient DecimalFormat priceFormatFixed;
	private transient DecimalFormat sizeFormatFixed;
	/**
	 * Keys are boxed Integers: withCombo uses the digit count, withCached the count offset by
	 * -10000.
	 */
	private transient Map byLevelCache;
	/**
	 * Keyed by the boxed maxTickSize double passed to withTickCap.
	 */
	private transient Map minTickCache;
	public static boolean debugMode;

	static {
		// SPECIAL_RULE uses one display level from zero with step 3 and 2 digits and one increment
		// of 0.01, and shares the same PriceRule and IncrementRule objects for prices and sizes.
		FMT_SIX_DECIMAL = new DecimalFormat("###0.00######");
		NUMBER_FORMAT.setGroupingUsed(true);

		TickLevel tick = new TickLevel(Fraction.ZERO, 3, 2);
		TickLevel[] tickLevels = {tick};
		PriceRule priceRule = new PriceRule(0, tickLevels);

		IncrementLevel incLevel = new IncrementLevel(Fraction.ZERO, MIN_TICK_FRACTION);
		IncrementLevel[] incLevels = {incLevel};
		IncrementRule incRule = new IncrementRule(incLevels);
		SPECIAL_RULE = new MarketRule(1, false, priceRule, incRule, priceRule, incRule);
	}

	public Fraction getMinTick() {
		return this.minTick;
	}

	public Fraction getMaxTick() {
		return this.maxTick;
	}

	/**
	 * Fails with a NullPointerException if minTick is null, and derived rules always set it.
	 */
	public double getMinTickValue() {
		return this.minTick.toDouble();
	}

	public int getId() {
		return this.id;
	}

	public boolean isNegativeCapable() {
		return this.negativeCapable;
	}

	public PriceRule getPriceDisplayRule() {
		return this.priceRule;
	}

	public IncrementRule getPriceIncrementRule() {
		return this.priceIncrement;
	}

	public PriceRule getSizeDisplayRule() {
		return this.sizeRule;
	}

	public IncrementRule getSizeIncrementRule() {
		return this.sizeIncrement;
	}

	public int getPriceMagnifier() {
		return this.priceMagnifier;
	}

	/**
	 * There is no call that clears the mark; see specialMarked.
	 */
	public void markSpecialRule() {
		this.specialMarked = true;
	}

	public void markAltDisplay() {
		this.altDisplay = true;
	}

	/**
	 * Looked up on each call rather than stored, so the field list stays serialisable.
	 */
	private ClientContext formatManager() {
		return ClientContext.getInstance();
	}

	/**
	 * initFormats must run last, because it reads priceRule through isSpecialRule and getLevels.
	 */
	public MarketRule(int id, boolean negativeCapable, PriceRule priceRule, IncrementRule priceIncrement,
			PriceRule sizeRule, IncrementRule sizeIncrement) {
		this.id = id;
		this.negativeCapable = negativeCapable;
		this.priceRule = priceRule;
		this.priceIncrement = priceIncrement;
		this.sizeRule = sizeRule;
		this.sizeIncrement = sizeIncrement;

		// Taken from the increment rule, so the minimum tick is the finest increment over all its
		// levels only as far as getMinIncrement gives that.
		this.minTick = this.priceIncrement.getMinIncrement();
		this.maxTick = this.priceIncrement.getMaxIncrement();
		// Rounding through float turns a result such as 99.99999999999999 from pow into 100.
		this.priceMagnifier = Math.round((float) Math.pow(10.0D, this.priceRule.getMagnitude()));

		initFormats();
	}

	public MarketRule(MarketRule base, boolean negativeCapable) {
		// Keeps the base's own minimum tick, so the result differs from the base mainly in
		// negativeCapable, the one increment level and the special flag.
		this(base, base.getMinTick(), negativeCapable);
	}

	public MarketRule(MarketRule base, Fraction minTick, boolean negativeCapable) {
		// The loop below counts how many times the tick must be multiplied by 10 to reach one
		// display unit.
		this.extraDigits = 0;

		// Special rules are skipped, since their negative digit counts are codes rather than digit
		// counts.
		if (!base.isSpecialRule()) {
			// One unit in the last shown digit for the level that holds the tick's value: with 2
			// digits the unit is 0.01.
			double unit = 1 / Math.pow(10, base.levelDigits(minTick.toDouble()));
			double tickValue = minTick.toDouble();

			// a tick finer than the display grid needs extra digits
			if (Logger.compareWithin(tickValue, unit, 1.0E-6D) == -1)
				if (tickValue > (0)) {
					// With 2 display digits and tick 0.0005: 0.0005 < 0.01 gives 1 extra digit,
					// 0.005 < 0.01 gives 2, and 0.05 stops the loop, so prices show 4 digits.
					while (Logger.compareWithin(tickValue, unit, 1.0E-6D) == -1) {
						this.extraDigits++;
						tickValue *= 10;
					}
				} else {
					// A zero or negative tick is only logged; extraDigits stays 0.
					Logger.error("invalid combo min tick " + minTick);
				}
		}

		this.id = base.getId();
		this.priceRule = base.getPriceDisplayRule();
		// A single increment level from Fraction.MIN_VALUE replaces every level of the base, so
		// stepping and rounding use this tick at every price.
		this.priceIncrement = new IncrementRule(new IncrementLevel[] {new IncrementLevel(Fraction.MIN_VALUE, minTick)});
		this.sizeRule = base.getSizeDisplayRule();
		this.sizeIncrement = base.getSizeIncrementRule();
		this.minTick = minTick;
		this.negativeCapable = negativeCapable;

		// Marks the rule as locally built; describe shows this.
		this.special = true;
		this.priceMagnifier = Math.round((float) Math.pow(10.0D, this.priceRule.getMagnitude()));

		initFormats();
	}

	/**
	 * Compares field by field with &=, so every differing field is logged under its prefixed label
	 * rather than stopping at the first. The same instance, or two nulls, give true; exactly one
	 * null gives false after logging. extraDigits, altDisplay, specialMarked and special are not
	 * compared.
	 */
	public static boolean sameRules(String prefix, MarketRule first, MarketRule second) {
		boolean ok = true;

		if (first == second)
			return true;
		if (first == null) {
			Logger.error("One of the JMarketRule is null");
			return false;
		}
		if (second == null) {
			Logger.error("One of the JMarketRule is null");
			return false;
		}
		ok &= Logger.compare(new StringBuilder().append(prefix).append("minTickSize").toString(), first.minTick, second.minTick);
		ok &= Logger.compare(new StringBuilder().append(prefix).append("ident").toString(), first.id, second.id);
		ok &= Logger.compare(new StringBuilder().append(prefix).append("negativeCapable").toString(), first.negativeCapable, second.negativeCapable);
		ok &= Logger.compare(new StringBuilder().append(prefix).append("priceMag").toString(), first.priceMagnifier, second.priceMagnifier);
		ok &= PriceRule.compare(new StringBuilder().append(prefix).append("priceDisplayRule().").toString(), first.priceRule, second.priceRule);
		ok &= Logger.compare(new StringBuilder().append(prefix).append("priceIncrementRule").toString(), first.priceIncrement, second.priceIncrement);
		ok &= PriceRule.compare(new StringBuilder().append(prefix).append("sizeDisplayRule().").toString(), first.sizeRule, second.sizeRule);
		ok &= Logger.compare(new StringBuilder().append(prefix).append("sizeIncrementRule").toString(), first.sizeIncrement, second.sizeIncrement);

		return ok;
	}

	private int getDecimalDigits() {
		// Decimals of the minimum tick as countDecimals reads them, e.g. 3 for 0.005.
		return countDecimals(getMinTick().toDouble());
	}

	/**
	 * Sets the digits priceFormat starts with: 3 for special rules and for rules with several
	 * levels, otherwise the digits of the only level. Multi-level rules are given the right digits
	 * per price in formatScaled.
	 */
	private void initFormats() {
		this.priceFormat = new RoundingDecimalFormat(EN_US);
		this.priceFormat.setGroupingUsed(false);
		this.fractionFormat = Logger.createFormat(EN_US, 1, MAX_FRACTION_DIGITS, false);

		if (isSpecialRule()) {
			setDigits(3);	
		} else if (this.priceRule.getLevels().size() == 1) {
			setDigits(this.priceRule.getLevels().get(0).getDigits());
		} else {
			setDigits(3);
		}

		this.altFormat = NumberFormat.getNumberInstance(EN_US);
		this.altFormat.setGroupingUsed(false);
	}

	/**
	 * Minimum and maximum are set together, so priceFormat always shows exactly this many digits:
	 * with 2, 10.5 becomes "10.50". fractionFormat only gets a new minimum and keeps its maximum
	 * of 8.
	 */
	private void setDigits(int digits) {
		this.priceFormat.setMaximumFractionDigits(digits);
		this.priceFormat.setMinimumFractionDigits(digits);
		this.fractionFormat.setMinimumFractionDigits(digits);
	}

	public boolean isHalfTick() {
		// Digit count -3 in the first level is the apostrophe fraction mode; that mode reads its
		// divisor from the second display level, so such rules need at least two levels.
		return this.priceRule.getLevels().get(0).getDigits() == -3;
	}

	/**
	 * Negative digits in the first display level mark a special rule.
	 */
	public boolean isSpecialRule() {
		// formatScaled handles the codes -1, -2 and -3; any other negative value logs an error
		// there.
		return (this.priceRule.getLevels().size() >= 1) && (this.priceRule.getLevels().get(0).getDigits() < 0);
	}

	/**
	 * Ticks of 1 or more and non-positive ticks count 0 decimals. For 0.025 the text is "0.025";
	 * reading right to left, '5', '2' and '0' count 3 and the separator stops the loop. A tick
	 * below the nine digits of FMT_ONE_DECIMAL, such as 1.0E-10, formats as "0" and counts 0.
	 */
	public static int countDecimals(double tickSize) {
		int cnt = 0;

		if (tickSize > 0.0D && tickSize < 1.0D) {
			String display = FMT_ONE_DECIMAL.format(tickSize);

			boolean allZeros = true;

			// trailing zeros are skipped, counting stops at the separator
			for (int i = display.length() - 1; (i >= 0) && 
				(Character.isDigit(display.charAt(i))); i--) {
				char c = display.charAt(i);
				if (c != '0') {
					allZeros = false;
					cnt++;
				} else if (!allZeros) {
					cnt++;
				}
			}
		}

		return cnt;
	}

	public DecimalFormat getPriceFormat() {
		// Built lazily with the default locale, unlike priceFormat. It shows two more digits than
		// the tick, at least 4: tick 0.01 gives 4, tick 0.0005 gives 6.
		if (this.priceFormatFixed == null) {

			int fractionDigits = getDecimalDigits();
			if (fractionDigits < 3) {
				fractionDigits = 4;
			} else {
				fractionDigits += 2;
			}

			this.priceFormatFixed = new DecimalFormat();
			this.priceFormatFixed.setMinimumFractionDigits(fractionDigits);
			this.priceFormatFixed.setMaximumFractionDigits(fractionDigits);
		}
		return this.priceFormatFixed;
	}

	public DecimalFormat getSizeFormat() {
		// Built from the price tick in the same way as getPriceFormat, not from the size
		// increment.
		if (this.sizeFormatFixed == null) {

			int fractionDigits = getDecimalDigits();
			if (fractionDigits < 3) {
				fractionDigits = 4;
			} else {
				fractionDigits += 2;
			}
			this.sizeFormatFixed = new DecimalFormat();
			this.sizeFormatFixed.setMinimumFractionDigits(fractionDigits);
			this.sizeFormatFixed.setMaximumFractionDigits(fractionDigits);
		}

		return this.sizeFormatFixed;
	}

	public MarketRule copyRule() {
		// The new rule stores the same rule objects as this one and gets altDisplay;
		// specialMarked, extraDigits and the caches start empty.
		MarketRule rule = new MarketRule(getId(), isNegativeCapable(), getPriceDisplayRule(), getPriceIncrementRule(), 
				getSizeDisplayRule(), getSizeIncrementRule());

		rule.markAltDisplay();
		return rule;
	}

	public void applyPriceRule(ValueHandle vb, double price) {
		// A result of Double.MAX_VALUE from the converter means no converted price; the increment
		// rule of this rule is then kept whole.
		double converted = EfpPriceConverter.convert(vb, EfpPriceConverter.getBasis(vb), price, true);

		MarketRule pdr = vb.getDetails().getMarketRule();
		// Handles on the locked rule get the shared LOCKED_RULE and none of the rest applies.
		if (vb.usesLockedRule()) {
			vb.setMarketRule(LOCKED_RULE);
		} else if (pdr != null) {

			// Only the increment level that the handle's own rule gives for the converted price is
			// kept, as the only level of the new rule; display and size parts come from this rule.
			IncrementRule incr = getPriceIncrementRule();
			if (converted != 1.7976931348623157E+308D) {
				IncrementLevel incrLevel = pdr.getPriceIncrementRule().levelFor(converted);
				incr = new IncrementRule(new IncrementLevel[] {incrLevel});
			}

			vb.setMarketRule(new MarketRule(getId(), isNegativeCapable(), 
				getPriceDisplayRule(), 
				incr, 
				getSizeDisplayRule(), 
				getSizeIncrementRule()));
		} else {
			// Without a rule in the handle's details nothing is set on the handle.
			Logger.error(new StringBuilder().append("unknown price rule for [").append(vb.getDescription()).append("]").toString());
		}
	}

	public static MarketRule smallerTick(MarketRule first, MarketRule second) {
		// When just one argument is null the other is returned; otherwise the smaller minimum tick
		// wins and a tie returns second.
		if (first == null && second != null)
			return second;
		if (first != null && second == null)
			return first;
		double tick = first == null ? 1.7976931348623157E+308D : first.getMinTick().toDouble();
		return tick < second.getMinTick().toDouble() ? first : second;
	}

	private static MarketRule lockedRule(Fraction tick) {
		// Four display digits from Fraction.MIN_VALUE, so negative prices use the same level as
		// positive ones.
		PriceRule priceRule = new PriceRule(0, new TickLevel[] {new TickLevel(Fraction.MIN_VALUE, 
			0, 4)});

		IncrementRule priceIncrement = new IncrementRule(new IncrementLevel[] {new IncrementLevel(Fraction.MIN_VALUE, tick)});

		PriceRule sizeRule = 
			new PriceRule(0, new TickLevel[] {new TickLevel(Fraction.ZERO, 2, 0)});

		IncrementRule sizeIncrement = new IncrementRule(
				new IncrementLevel[] {new IncrementLevel(Fraction.ZERO, new Fraction(1, 1))});

		return new MarketRule(-1, true, priceRule, priceIncrement, sizeRule, sizeIncrement);
	}

	public static MarketRule tickRule(Fraction tick) {
		// Display digits come from the tick, e.g. 2 for 0.05, and the same tick level is used for
		// both price and size display.
		TickLevel tl = new TickLevel(Fraction.MIN_VALUE, 0, countDecimals(tick.toDouble()));
		PriceRule priceRule = new PriceRule(0, new TickLevel[] {tl});
		PriceRule sizeRule = new PriceRule(0, new TickLevel[] {tl});
		IncrementRule priceIncrement = new IncrementRule(new IncrementLevel[] {new IncrementLevel(Fraction.MIN_VALUE, tick)});
		IncrementRule sizeIncrement = new IncrementRule(new IncrementLevel[] {new IncrementLevel(Fraction.ZERO, new Fraction(1, 1))});
		// Built with id -4 and negative prices allowed.
		MarketRule rule = new MarketRule(-4, true, priceRule, priceIncrement, sizeRule, sizeIncrement);

		if (DebugFlags.active)
			debugMode = !debugMode;

		return rule;
	}

	private static MarketRule lockedRuleAlt(Fraction tick) {
		PriceRule priceRule = new PriceRule(0, new TickLevel[] {new TickLevel(Fraction.MIN_VALUE, 
			0, 4)});

		IncrementRule priceIncrement = new IncrementRule(new IncrementLevel[] {new IncrementLevel(Fraction.MIN_VALUE, tick)});

		PriceRule sizeRule = 
			new PriceRule(0, new TickLevel[] {new TickLevel(Fraction.ZERO, 2, 0)});

		IncrementRule sizeIncrement = new IncrementRule(
				new IncrementLevel[] {new IncrementLevel(Fraction.ZERO, new Fraction(1, 1))});

		return new MarketRule(-1, true, priceRule, priceIncrement, sizeRule, sizeIncrement);
	}

	private static MarketRule baseRule(boolean negativeCapable) {
		PriceRule priceRule = new PriceRule(0, new TickLevel[] {new TickLevel(Fraction.ZERO, 
			2, 2)});

		IncrementRule priceIncrement = new IncrementRule(new IncrementLevel[] {new IncrementLevel(negativeCapable ? Fraction.MIN_VALUE : Fraction.ZERO, Fraction.DEFAULT_TICK)});

		PriceRule sizeRule = 
			new PriceRule(0, new TickLevel[] {new TickLevel(Fraction.ZERO, 2, 0)});

		IncrementRule sizeIncrement = new IncrementRule(
				new IncrementLevel[] {new IncrementLevel(Fraction.ZERO, new Fraction(1, 1))});

		return new MarketRule(-1, negativeCapable, priceRule, priceIncrement, sizeRule, sizeIncrement);
	}

	private static MarketRule ruleMinusTwo() {
		return ruleForId(-2);
	}

	private static MarketRule ruleMinusThree() {
		return ruleForId(-3);
	}

	private static MarketRule ruleForId(int id) {
		PriceRule priceRule = new PriceRule(0, new TickLevel[] {new TickLevel(Fraction.ZERO, 
			2, 4)});

		// Prices step by Fraction.BOND_TICK from zero upwards with 4 display digits.
		IncrementRule priceIncrement = new IncrementRule(new IncrementLevel[] {new IncrementLevel(Fraction.ZERO, Fraction.BOND_TICK)});

		PriceRule sizeRule = 
			new PriceRule(0, new TickLevel[] {new TickLevel(Fraction.ZERO, 2, 0)});

		// Sizes move in steps of 100, which getSizeIncrementValue reports as 100.
		IncrementRule sizeIncrement = new IncrementRule(
				new IncrementLevel[] {new IncrementLevel(Fraction.ZERO, new Fraction(100, 1))});

		return new MarketRule(id, false, priceRule, priceIncrement, sizeRule, sizeIncrement);
	}

	public static MarketRule withMinTick(MarketRule rule, double minTick) {
		// Goes through the copy constructor, so the result has one increment level, extra digits
		// when the tick is finer than the display and the special flag.
		return new MarketRule(rule, new Fraction(minTick), rule.isNegativeCapable());
	}

	public MarketRule withTickCap(double maxTickSize) {
		// Special rules are returned unchanged, since their digit counts are codes.
		if (isSpecialRule()) {
			return this;
		}
		if (this.minTickCache == null) {
			this.minTickCache = new HashMap();
		}

		// Reuses a rule built earlier for the same cap; buildWithTickCap stores new rules in this
		// map.
		MarketRule mr = (MarketRule) this.minTickCache.get(maxTickSize);
		if (mr == null) {
			mr = buildWithTickCap(maxTickSize);
		}
		return mr;
	}

	/**
	 * Keeps the display magnitude, the level starts and the size rules; only digits and increments
	 * change.
	 */
	private MarketRule buildWithTickCap(double maxTickSize) {
		TickLevel[] tickLevels = clampTickLevels(maxTickSize);
		IncrementLevel[] incLevels = clampIncrementLevels(maxTickSize);

		MarketRule rv = new MarketRule(getId(), isNegativeCapable(), 
			new PriceRule(getPriceDisplayRule().getMagnitude(), tickLevels), 
			new IncrementRule(incLevels), getSizeDisplayRule(), 
			getSizeIncrementRule());

		this.minTickCache.put(maxTickSize, rv);

		return rv;
	}

	private TickLevel[] clampTickLevels(double maxTickSize) {
		TickLevel[] levels = new TickLevel[getPriceDisplayRule().getLevels().size()];
		for (int i = 0; i < levels.length; i++) {
			TickLevel level = getPriceDisplayRule().getLevels().get(i);
			// Digits only ever grow: a level with 2 digits and cap 0.005 gets 3, and a cap of 0.05
			// leaves 2.
			int cappedDecimals = Math.max(level.getDigits(), countDecimals(maxTickSize));
			levels[i] = new TickLevel(level.getStart(), level.getStep(), 
				cappedDecimals);
		}

		return levels;
	}

	private IncrementLevel[] clampIncrementLevels(double maxTickSize) {
		IncrementLevel[] levels = new IncrementLevel[getPriceIncrementRule().getLevels().size()];
		for (int i = 0; i < levels.length; i++) {
			IncrementLevel level = getPriceIncrementRule().getLevels().get(i);
			// Each increment is lowered to the cap when larger: increments 0.01 and 0.05 with cap
			// 0.02 become 0.01 and 0.02.
			double levelTickSize = Math.min(level.getIncrement().toDouble(), maxTickSize);
			levels[i] = new IncrementLevel(level.getStart(), new Fraction(levelTickSize));
		}

		return levels;
	}

	/**
	 * Shifts the display digits of the first level and scales its tick by the same power of ten.
	 */
	public static MarketRule shiftDigits(MarketRule rule, int delta) {
		// Special rules are returned unchanged.
		if (rule.isSpecialRule()) {
			return rule;
		}

		// Only the first level is used; withDigitsAndTick builds a rule with that single level.
		// Digits 2 and tick 0.01 with delta 2 give 4 digits and a tick of about 0.0001; a negative
		// delta goes the other way.
		int digits = rule.getPriceDisplayRule().getLevels().get(0).getDigits() + delta;

		double tickSize = rule.getPriceIncrementRule().getLevels().get(0).getIncrement().toDouble() * Math.pow(0.1D, delta);

		return withDigitsAndTick(rule, digits, tickSize);
	}

	public static MarketRule rescaled(MarketRule rule, int delta) {
		// Unlike shiftDigits, every display and increment level is kept, each shifted by the same
		// delta.
		if (rule.isSpecialRule()) {
			return rule;
		}

		PriceRule curr = rule.getPriceDisplayRule();
		TickLevel[] tickLevels = new TickLevel[curr.getLevels().size()];
		for (int i = 0; i < tickLevels.length; i++) {
			TickLevel level = curr.getLevels().get(i);
			int newDigits = level.getDigits() + delta;

			tickLevels[i] = new TickLevel(level.getStart(), level.getStep(), newDigits);
		}

		IncrementRule currInc = rule.getPriceIncrementRule();
		IncrementLevel[] incLevels = new IncrementLevel[currInc.getLevels().size()];

		for (int i = 0; i < incLevels.length; i++) {
			IncrementLevel level = currInc.getLevels().get(i);
			// Scales by 10 to the power -delta in floating point, so 0.05 with delta 1 gives about
			// 0.005 before the Fraction is built from it.
			double newTickSize = level.getIncrement().toDouble() * Math.pow(0.1D, delta);
			incLevels[i] = new IncrementLevel(level.getStart(), new Fraction(newTickSize));
		}

		MarketRule r = new MarketRule(rule.getId(), rule.isNegativeCapable(), 
			new PriceRule(curr.getMagnitude(), tickLevels), 
			new IncrementRule(incLevels), 
			rule.getSizeDisplayRule(), rule.getSizeIncrementRule());

		return r;
	}

	/**
	 * Shortcut for scaling rule so that the digits of the first display level are at least this amount
	 */
	public static MarketRule withDigits(MarketRule rule, int minimalDigits) {
		// Digits 2 and minimum 4 shift by 2; a minimum of 1 shifts by 0, which still rebuilds the
		// rule with its first level only.
		int digits = rule.getPriceDisplayRule().getLevels().get(0).getDigits();
		return shiftDigits(rule, minimalDigits <= digits ? 0 : minimalDigits - digits);
	}

	public static MarketRule withOptionalTick(MarketRule rule, double tickSize) {
		// Double.MAX_VALUE or a non-positive tick means no tick is known, and the rule is only
		// widened to at least 4 digits.
		if (tickSize == 1.7976931348623157E+308D) {
			return withDigits(rule, 4);
		}
		return tickSize > (0) ? withMinTick(rule, tickSize) : withDigits(rule, 4);
	}

	public static MarketRule withValidTick(MarketRule rule, double tickSize) {
		// Special rules and invalid ticks leave the rule as it is.
		if (!rule.isSpecialRule()) {
			if (Logger.isValid(tickSize)) {
				// Decimals of the tick, capped at 6: a tick of 0.0000025 counts 7 and is shown
				// with 6 digits.
				int digits = countDecimals(tickSize);
				return withDigitsAndTick(rule, Math.min(digits, 6), tickSize);
			}
		}
		return rule;
	}

	private static MarketRule withDigitsAndTick(MarketRule rule, int digits, double tickSize) {
		// Keeps the start and step of the first display level and the start of the first increment
		// level; all other levels are dropped.
		PriceRule priceRule = rule.getPriceDisplayRule();
		TickLevel level = priceRule.getLevels().get(0);
		TickLevel tick = new TickLevel(level.getStart(), level.getStep(), digits);
		PriceRule newPriceRule = new PriceRule(priceRule.getMagnitude(), new TickLevel[] {tick});

		IncrementLevel incrLevel = rule.getPriceIncrementRule().getLevels().get(0);
		Fraction frac = new Fraction(tickSize);

		incrLevel = new IncrementLevel(incrLevel.getStart(), frac);

		IncrementRule incRule = new IncrementRule(new IncrementLevel[] {incrLevel});

		return new MarketRule(rule.getId(), rule.isNegativeCapable(), newPriceRule, incRule, rule.getSizeDisplayRule(),
			rule.getSizeIncrementRule());
	}

	public static int negativeId(int positiveId) {
		// Maps 5 to -105; -5 also gives -105 and 0 gives -100.
		return -100 - Math.abs(positiveId);
	}

	/**
	 * Doubles the resolution (negative ID)
	 */
	public static MarketRule doubledLevels(MarketRule rule) {
		// Halves every increment above 0.01 by doubling its denominator: 1/20 becomes 1/40, that
		// is 0.05 to 0.025. Increments of 0.01 or less, and Double.MAX_VALUE, are kept.
		PriceRule priceRule = rule.getPriceDisplayRule();

		List priceLevels = new ArrayList();
		List incLevels = new ArrayList();

		boolean halved = false;

		IncrementLevelList orig = rule.getPriceIncrementRule().getLevels();
		for (int i = 0; i < orig.size(); i++) {
			IncrementLevel level = orig.get(i);
			Fraction frac = level.getIncrement();
			double newTickSize = frac.toDouble();

			// Only levels changed here make halved true, and only then are new display levels
			// built.
			if ((newTickSize != 1.7976931348623157E+308D) && (newTickSize > MIN_TICK_FRACTION.toDouble())) {
				halved = true;
				frac = new Fraction(frac.numerator(), frac.denominator() * 2L);
				incLevels.add(new IncrementLevel(level.getStart(), frac));
			} else {
				incLevels.add(level);
			}
		}

		IncrementRule newInc = null;
		int negValue = negativeId(rule.getId());
		MarketRule r;
		// One display level is built per increment level, each with the step of the first display
		// level and the start of its increment level.
		if ((halved) && (!rule.isSpecialRule()) && (priceRule.getLevels().size() > 0)) {
			TickLevel tick = priceRule.getLevels().get(0);
			for (int i = 0; i < orig.size(); i++) {
				IncrementLevel level = orig.get(i);
				IncrementLevel nl = (IncrementLevel) incLevels.get(i);
				Fraction frac = nl.getIncrement();
				int digits = -1;
				// Digits are read from the text after the decimal point: 0.025 gives 3 and 0.5
				// gives 1, which is then raised to the first level's digits.
				String fracText = String.valueOf(frac.toDouble());
				int decimalPoint = fracText.indexOf(".");
				if (decimalPoint > 0) {
					digits = fracText.substring(decimalPoint + 1).length();
				}

				digits = Math.max(digits, tick.getDigits());

				TickLevel tl = new TickLevel(level.getStart(), tick.getStep(), 
					digits);
				priceLevels.add(tl);
			}

			PriceRule newPriceRule = new PriceRule(priceRule.getMagnitude(), 
				(TickLevel[]) priceLevels.toArray(new TickLevel[priceLevels.size()]));

			newInc = new IncrementRule((IncrementLevel[]) incLevels.toArray(new IncrementLevel[incLevels.size()]));

			r = new MarketRule(negValue, rule.isNegativeCapable(), newPriceRule, newInc, rule.getSizeDisplayRule(), 
				rule.getSizeIncrementRule());
		} else {
			// Nothing was halved, or the rule is special or has no display level: the rule is
			// copied under the negative id.
			r = new MarketRule(negValue, rule.isNegativeCapable(), 
				rule.getPriceDisplayRule(), 
				rule.getPriceIncrementRule(), 
				rule.getSizeDisplayRule(), 
				rule.getSizeIncrementRule());
		}

		return r;
	}

	public double stepPrice(double price, boolean up) {
		// Double.MAX_VALUE passes through unchanged and values within Logger's zero tolerance
		// become exactly 0.
		if (price == 1.7976931348623157E+308D) {
			return price;
		}
		if (Logger.isZero(price)) {
			return 0.0D;
		}
		// The increment rule rounds to the grid of the level holding the price, up or down as
		// asked.
		return this.priceIncrement.round(price, up);
	}

	public double roundPrice(double price) {
		if (price == 1.7976931348623157E+308D) {
			return price;
		}
		if (Logger.isZero(price)) {
			return 0.0D;
		}
		// Same guards as stepPrice, with the increment rule picking the rounding direction itself.
		return this.priceIncrement.round(price);
	}

	public ArString formatPrice(double price, ValueHolder vb, boolean forSize, boolean prefixImportant) {
		return formatPriceFor(price, vb.getHandle(), forSize, prefixImportant);
	}

	public ArString formatPriceFor(double price, ValueHandle vb, boolean forSize, boolean prefixImportant) {
		return formatPriceWith(price, vb.getSecType(), vb.getComposite(), vb.getSource(), forSize, vb.getPriceFormatter(), 
			prefixImportant);
	}

	public ArString formatPriceWith(double price, SecType medium, String composed, String source, boolean forSize, IPriceFormatter formatter, boolean prefixImportant) {
		// Sizes use the widening PRICE_SIZE_STEPS; prices move one tick per rung.
		return formatSteps(price, medium, composed, source, forSize ? PRICE_SIZE_STEPS : UNIT_STEPS, formatter, prefixImportant);
	}

	/**
	 * Builds the price ladder around a price with the given steps
	 */
	public ArString formatSteps(double price, ValueHandle vb, int[] steps) {
		// The handle's ladder setting for non-positive prices decides whether a zero rung is
		// shown.
		return formatSteps(price, vb.getSecType(), vb.getComposite(), vb.getSource(), steps, vb.getPriceFormatter(), 
			vb.getLadderSettings().showNonPositive());
	}

	/**
	 * Builds a ladder of eight minimum ticks above and below the price
	 */
	public ArString ladder(double price, boolean exists) {
		// Rungs above are inserted at the front and rungs below appended, so the list reads from
		// highest to lowest with the price in the middle. Non-positive rungs are added only when
		// exists is set and the value is zero: price 0.03 with tick 0.01 gives 0.11 down to 0.01,
		// then 0 only when exists.
		ArString result = new ArString();

		double limit = getMinTickValue();

		double below = price;
		double above = price;

		if (above > 0.0D) {
			result.add(formatPlainPrice(above));
		} else if (Logger.isZero(above) && exists) {
			result.add(formatPlainPrice(above));
		}

		for (int i = 0; i < 8; i++) {
			above += limit;
			below -= limit;
			if (above > 0.0D) {
				result.add(0, formatPlainPrice(above));
			} else if (Logger.isZero(above) && exists) {
				result.add(0, formatPlainPrice(above));
			}

			if (below > 0.0D) {
				result.add(formatPlainPrice(below));
			} else if (Logger.isZero(below) && exists) {
				result.add(formatPlainPrice(below));
			}
		}

		return result;
	}

	private ArString formatSteps(double price, SecType medium, String composed, String prefix, int[] steps, IPriceFormatter formatter, boolean prefixImportant) {
		// The rounded price is the centre rung; priceUp starts from it too, except that
		// Double.MAX_VALUE starts the walk from 0.
		double rounded = roundPrice(price);
		double priceUp = price == 1.7976931348623157E+308D ? 0.0D : roundPrice(price);

		double magnifier = 1.0D;
		double divisor = 1.0D;

		// A combo formatter's ratio scales level starts and the first increment. When the ratio is
		// 1 and the price is negative the divisor becomes -1, which flips the sign in the
		// comparisons against level starts.
		if (formatter instanceof ComboPriceFormatter) {
			magnifier = ((ComboPriceFormatter) formatter).getRatio();
			divisor = magnifier;
			if (divisor == 1.0D && price < 0.0D) {
				divisor = -1.0D;
			}
		}

		IncrementLevelList levels = this.priceIncrement.getLevels();
		int idx = 0;
		// Finds the last level whose scaled start is not above the price; idx ends one past it and
		// is stepped back below.
		while ((idx < levels.size()) && 
			!(levels.get(idx).getStart().toDouble() * magnifier > priceUp)) {
			idx++;
		}

		// -1 means there is no higher level to cross into.
		double nextLevel = -1.0D;
		if (idx > 0) {
			idx--;
			if (idx + 1 < levels.size()) {
				nextLevel = levels.get(idx + 1).getStart().toDouble();
			}
		}

		int start = idx;

		double increment = levels.get(idx).getIncrement().toDouble() * magnifier;
		double initIncrement = increment;

		double initPrice = priceUp;
		List prices = new ArrayList(steps.length);
		// Each rung adds increment times its multiplier to the previous rung, not to the centre.
		for (int i = 0; i < steps.length; i++) {
			priceUp += increment * steps[i];
			if ((nextLevel > 0.0D) && 
				(priceUp / divisor > nextLevel)) {
				// The overshoot past the level start is counted in old increments, rounded, and
				// placed with the new increment. Levels 0 at 0.01 and 1 at 0.05, from 0.98: 0.99,
				// 1.00, then 1.01 overshoots by 1 and becomes 1.05.
				int dif = (int) ((priceUp - nextLevel) / increment + 0.5D);
				idx++;
				increment = levels.get(idx).getIncrement().toDouble();
				priceUp = nextLevel + dif * increment;

				nextLevel = idx + 1 < levels.size() ? levels.get(idx + 1).getStart().toDouble() : -1.0D;
			}

			prices.add(formatWithFormatter(snapToZero(priceUp), medium, composed, prefix, 
				formatter));
		}

		// Rungs above were made lowest first, so they are reversed to put the highest at the top.
		ArString list = new ArString();
		for (int i = prices.size() - 1; i >= 0; i--) {
			list.add((String) prices.get(i));
		}

		String resUp = formatWithFormatter(snapToZero(rounded), medium, composed, prefix, formatter);

		if (resUp != null) {
			list.add(resUp);
		}

		// The downward walk starts again from the centre with the level and increment found above.
		idx = start;
		double priceDn = initPrice;
		increment = initIncrement;

		double levelStart = levels.get(idx).getStart().toDouble();

		for (int i = 0; i < steps.length; i++) {
			double next = priceDn - increment * steps[i];
			// Float residue near zero becomes exactly 0.
			priceDn = Logger.equalsWithin(next, 0.0D, 1.0E-9D) ? 0.0D : next;

			// Crossing below the current level's start moves to the lower level, unless
			// markSpecialRule was called.
			if (!this.specialMarked && priceDn / divisor < levelStart) {
				if (idx == 0) {
					// below the first level only one more step can be shown
					double pdn = parsePrice(list.last().toString(), medium, composed, prefix, formatter, 
						false);
					// The lowest rung so far is parsed back from its text; if the increment is not
					// below it, a rung at the increment would not be lower, so the walk ends.
					if (increment >= pdn) {
						break;
					}
					priceDn = increment;
					if (priceDn <= 0.0D && !this.negativeCapable) {
						break;
					}
					list.add(formatPlainPrice(snapToZero(priceDn)));
					if (!this.negativeCapable) {
						break;
					}
					continue;
				}

				// Mirror of the upward case: the distance below the level start, counted in old
				// increments and rounded, is placed with the lower level's increment.
				int diff = (int) ((levelStart - priceDn) / increment + 0.5D);
				idx--;
				increment = levels.get(idx).getIncrement().toDouble();
				priceDn = levelStart - diff * increment;
				levelStart = levels.get(idx).getStart().toDouble();
			}

			// Non-positive rungs appear only on negative-capable rules, or as a single zero when
			// prefixImportant is set.
			if (this.negativeCapable || priceDn > 0.0D) {
				list.add(formatWithFormatter(snapToZero(priceDn), 
					medium, composed, prefix, formatter));
			} else if (prefixImportant && Logger.isZero(priceDn)) {
				list.add(formatWithFormatter(snapToZero(priceDn), 
					medium, composed, prefix, formatter));
			}
		}

		return list;
	}

	public static double snapToZero(double value) {
		// Returns a literal 0.0 for values within 1.0E-9 of zero, so residue such as 3.0E-17 from
		// repeated additions formats as zero.
		return Logger.equalsWithin(value, 0.0D, 1.0E-9D) ? 0.0D : value;
	}

	public static String formatLong(long value) {
		// Grouped with commas: 1234567 gives "1,234,567".
		return NUMBER_FORMAT.format(value);
	}

	public static String formatSize(double size, ValueHandle vb) {
		// Only display types that are neither fractional nor formatted take the integer path,
		// which truncates the size and groups it with commas.
		SizeDisplayType type = vb.getSizeFormatter().getDisplayType();
		if (type.isFractional()) {
			return vb.getSizeFormatter().format(size);
		}

		if (!type.isFormatted()) {
			return formatInt((int) size);
		}

		return vb.getSizeFormatter().format(size);
	}

	public static String formatInt(int size) {
		// Integer.MAX_VALUE stands for no size and gives an empty string.
		return size == Integer.MAX_VALUE ? "" : NUMBER_FORMAT.format(size);
	}

	public static int parseSize(String text, ValueHandle vb) throws ConversionException {
		return parseSize(text, vb, true);
	}

	public static int parseSize(String text, ValueHandle vb, boolean feedback) throws ConversionException {
		// feedback lets a size that does not round cleanly come back as an error result, which is
		// thrown here.
		ParseResult result = parseSizeResult(text, vb, feedback);
		if (ParseResult.isValid(result)) {
			return result.getValue();
		}

		throw ParseResult.getError(result);
	}

	public static int parseSizeLenient(String text, ValueHandle vb) {
		// Errors are dropped and the result's value is returned, 0 for empty or failed text.
		return parseSizeResult(text, vb, false).getValue();
	}

	private static ParseResult parseSizeResult(String number, ValueHandle vb, boolean canSaveFeedback) {
		// Empty text counts as size 0, not as an error.
		if (Logger.isEmpty(number)) {
			return ZERO_RESULT;
		}
		try {
			// Fractional size display: commas are stripped, the number is multiplied by the
			// contract multiplier and rounded to a whole size.
			if (!ValueHandle.isIntegerSize(vb) && vb.getSizeFormatter().getDisplayType().isFractional()) {
				String cleaned = Logger.clean(number).replaceAll(",", "");
				double nrValue = Double.parseDouble(cleaned) * vb.getDetails().getMultiplier();
				int roundedValue = (int) Math.round(nrValue);

				if (canSaveFeedback && nrValue != 0.0D) {
					String roundedText = vb.getSizeFormatter().format(roundedValue).replaceAll(",", "");
					String text = Logger.normalize(cleaned);

					// a value that does not round cleanly offers both neighbours
					if (!Logger.same(text, Logger.normalize(roundedText))) {
						// The error result carries the typed text and the formatted ceiling and
						// floor; with multiplier 1, text 2.5 rounds to 3, and if the formatter
						// shows "3" the result offers 3 and 2. A neighbour whose text is no number
						// is offered as 0.
						String maxText = vb.getSizeFormatter().format(Math.ceil(nrValue));
						String minText = vb.getSizeFormatter().format(Math.floor(nrValue));

						return new ParseResult(cleaned, 
							Logger.isNumber(maxText) ? maxText : String.valueOf(0), 
							Logger.isNumber(minText) ? minText : String.valueOf(0));
					}
				}

				return new ParseResult(roundedValue);
			}

			// Other display types parse with the size format of their security type and keep the
			// integer part.
			if (vb.getSecType() == SecType.ALTERNATE) {
				return new ParseResult(AttributeFormats.SIZE.parse(number).intValue());
			}
			return new ParseResult(ComponentFormats.SIZE.parse(number).intValue());
		} catch (ParseException e) {
			return ZERO_RESULT;
		} catch (NumberFormatException e) {
		} catch (NullPointerException e) {
		}
		return ZERO_RESULT;
	}

	public double parsePrice(String text)
	{
		// All context is null, so the formatter comes from ClientContext lookup with null keys or
		// is the default.
		return parsePrice(text, null, null, null);
	}

	public double parsePrice(String price, ValueHolder vb, boolean forSize) {
		return parsePriceFor(price, vb.getHandle(), forSize);
	}

	public double parsePriceFor(String price, ValueHandle vb, boolean forSize) {
		// A null handle is allowed and gives null security type, composite, source and formatter.
		return parsePrice(price, vb == null ? null : vb.getSecType(), 
			vb == null ? null : vb.getComposite(), vb == null ? null : vb.getSource(), 
			vb == null ? null : vb.getPriceFormatter(), forSize);
	}

	public double parsePriceStrict(String price, ValueHandle vb, boolean forSize) throws ConversionException {
		return parsePriceStrict(price, vb, forSize, false);
	}

	public double parsePriceStrict(String price, ValueHandle vb, boolean forSize, boolean feedbackProvided) throws ConversionException {
		return parsePriceStrict(price, vb, forSize, feedbackProvided, false);
	}

	public double parsePriceStrict(String price, ValueHandle vb, boolean forSize, boolean feedbackProvided, boolean forRFQ) throws ConversionException {
		// Unlike the lenient overloads, conversion errors are thrown; the price factor is 1.
		return parsePrice(price, vb == null ? null : vb.getSecType(), 
			vb == null ? null : vb.getComposite(), vb == null ? null : vb.getSource(), 
			vb == null ? null : vb.getPriceFormatter(), forSize, feedbackProvided, 1.0D, forRFQ);
	}

	public double parsePrice(String price, SecType medium, String composed, String source)
	{
		return parsePrice(price, medium, composed, source, null, false);
	}

	public double parsePrice(String price, SecType medium, String composed, String source, IPriceFormatter formatter, boolean forSize)
	{
		try
		{
			// Conversion errors are logged and turned into Double.MAX_VALUE, the value the format
			// methods show as null.
			return parsePriceChecked(price, medium, composed, source, formatter, forSize);
		}
		catch (ConversionException e)
		{
			Logger.error(new StringBuilder().append("Parsing error ").append(e).toString());
		}

		return 1.7976931348623157E+308D;
	}

	public double parsePriceChecked(String price, SecType medium, String composed, String source, IPriceFormatter formatter, boolean forSize) throws ConversionException
	{
		return parsePrice(price, medium, composed, source, formatter, forSize, false, 1.0D, false);
	}

	public double parsePrice(String price, SecType medium, String composed, String source, IPriceFormatter formatter, boolean forSize, boolean feedbackProvided, double priceFactor, boolean forRFQ)
		throws ConversionException
	{
		try {
			// Empty text is price 0, not an error.
			if (Logger.isEmpty(price)) {
				return 0.0D;
			}

			// An explicit formatter wins; otherwise one is looked up in ClientContext when it has
			// any, else the default is used.
			IPriceFormatter f = formatter != null ? formatter : ClientContext.hasPriceFormatters()
					? formatManager().getPriceFormatter(medium, composed, source) : IPriceFormatter.DEFAULT;

			if (!f.isDefault())
				try {
					// The formatter returns a magnified price, so it is divided by the magnifier.
					// Without feedbackProvided the price is rounded to the grid; with it the
					// caller sees the exact value and can report it as off grid.
					double p = forRFQ ? f.parseAlternate(price, forSize, this).doubleValue() : f.parse(price, 
						forSize, this).doubleValue();

					if (p != 1.7976931348623157E+308D)
						p /= getPriceMagnifier();
					if (!feedbackProvided)
						return roundPrice(p);
					return p;
				} catch (ConversionException e) {
					// Conversion errors from the formatter are passed on; any other exception
					// falls through to the built-in parsing below.
					throw e;
				} catch (Exception e) {
				}

			int pos = price.indexOf('\'');

			if (pos == -1) {
				// Text without an apostrophe is read as a Fraction, divided by the magnifier and,
				// unlike the formatter path, not rounded.
				Fraction value = new Fraction(price);
				if (!value.isValid()) {
					throw new ConversionException(Language.get("invalid_price1"));
				}
				return value.toDouble() / getPriceMagnifier();
			}

			// Apostrophe text is accepted only by half-tick rules, whose second display level
			// gives the digits used as the divisor.
			if (!isHalfTick())
				throw new ConversionException(Language.get(
					"invalid_price2"));
			TickLevel tickLevel = this.priceRule.getLevels().get(1);

			Fraction magnifier = new Fraction(priceFactor);
			// The divisor grows by the denominator of the price factor; a factor whose fraction
			// has denominator 1 leaves it as the level's digits.
			int magnifiedTickSize = (int) (tickLevel.getDigits() * magnifier.denominator());

			int whole;
			// "'160" and "-'160" have no whole part; "-5'160" gives -5, and the sign is applied to
			// the fraction below.
			if (pos == 0 || (pos == 1 && price.charAt(0) == '-')) {
				whole = 0;
			} else {
				whole = Integer.parseInt(price.substring(0, pos));
			}

			String absText = price.substring(pos + 1);
			if (absText.length() < 3) {
				throw new ConversionException(Language.get("invalid_price3"));
			}
			// The first two characters are whole ticks and the rest tenths: "165" becomes 16.5.
			String test = absText.substring(0, 2) + "." + absText.substring(2);

			double absFraction;
			try {
				absFraction = Double.parseDouble(test);
			} catch (NumberFormatException e) {
				throw new ConversionException(
					Language.get("invalid_price2"));
			}

			// A tick count at or above the divisor, such as 33.0 with divisor 32, is rejected.
			if (absFraction >= magnifiedTickSize) {
				throw new ConversionException(
					Language.get("invalid_price1"));
			}

			// A three-character part ending in 2 or 7 gets another 0.05: "162" is 16.25 and "167"
			// is 16.75.
			if (absText.length() == 3)
			{
				char fractionalPart = absText.charAt(2);

				if (fractionalPart == '2') {
					absFraction += 0.05D;
				}
				else if (fractionalPart == '7') {
					absFraction += 0.05D;
				}
			}

			if (price.trim().charAt(0) == '-') {
				// With divisor 32 and magnifier 1, "101'165" gives 101 + 16.5/32 = 101.515625 and
				// "-101'165" gives -101.515625.
				return (whole - absFraction / magnifiedTickSize) / getPriceMagnifier();
			}
			return (whole + absFraction / magnifiedTickSize) / getPriceMagnifier();
		}
		catch (ConversionException e) {
			throw e;
		}
		catch (Exception e) {
			// Any other failure, such as a whole part that is no integer, becomes a
			// ConversionException carrying the exception's text.
			throw new ConversionException(e.toString());
		}
	}

	public String formatFractional(double price)
	{
		// Double.MAX_VALUE gives null and exactly zero gives "0".
		if (price == 1.7976931348623157E+308D) {
			return null;
		}
		if (price == 0.0D) {
			return "0";
		}

		// Shows at least the rule's digits and at most 8, after the magnifier is applied.
		return this.fractionFormat.format(price * getPriceMagnifier());
	}

	public static Quote withBidAsk(Quote md, double newBidValue, double newAskValue)
	{
		// Invalid values, or a bid and ask equal within 1.0E-9, leave the quote as it is.
		if ((!Logger.isValid(newBidValue)) || (!Logger.isValid(newAskValue))) {
			return md;
		}
		if (Logger.equalsWithin(newBidValue, newAskValue, 1.0E-9D))
		{
			return md;
		}
		// A new quote keeps the original's key, origin, timestamp, status, high, low, open and
		// close; bid and ask are rebuilt through RelativePrice.of when the original has them.
		Quote md2 = new Quote(md.getKey(), newBidValue, md.getOrigin(), null);

		md2.setQuoteSource(md.getKey(), TopQuote.BID_ASK);
		md2.setTimestamp(md.getTimestamp());
		md2.setStatus(md.getStatus());

		if (md.getBid() != null) {
			md2.setBid(RelativePrice.of(md.getBid().resolve(newAskValue), newBidValue));
		}
		if (md.getAsk() != null) {
			md2.setAsk(RelativePrice.of(md.getAsk().resolve(newAskValue), newBidValue));
		}

		md2.setHigh(md.getHigh());
		md2.setLow(md.getLow());

		md2.setOpen(md.getOpen());
		md2.setClose(md.getClose());

		return md2;
	}

	public static RelativePrice withQuote(RelativePrice bidAsk, double bid, double ask)
	{
		// Same guards as withBidAsk: invalid or equal values return the input unchanged.
		if ((!Logger.isValid(bid)) || (!Logger.isValid(ask)))
			return bidAsk;
		if (Logger.equalsWithin(bid, ask, 1.0E-9D)) {
			return bidAsk;
		}

		return RelativePrice.of(bidAsk.resolve(ask), bid);
	}

	public String formatDisplay(double price) {
		return formatPriceAbs(price, null, null, null, null);
	}

	public String formatDisplayFor(double price, ValueHandle vb) {
		return formatPriceAbs(price, vb.getSecType(), vb.getComposite(), vb.getSource(), vb.getPriceFormatter());
	}

	private String formatPriceAbs(double price, SecType medium, String composed, String prefix, IPriceFormatter formatter) {
		// Passes the price through unsigned; only the text of a non-positive price is checked.
		String s = formatWithFormatter(price, medium, composed, prefix, formatter);
		if (price > (0)) {
			return s;
		}

		// a negative zero is shown without its sign
		if ((!isZeroText(s)) || (!s.startsWith("-"))) {
			return s;
		}

		// "-0.00" becomes "0.00"; a lone "-" is kept.
		return s.length() > 1 ? s.substring(1) : s;
	}

	private boolean isZeroText(String s) {
		// True when every character is a zero, separator, sign or slash, so fraction texts such as
		// "-0'000" do not qualify because of the apostrophe, while "-0/32" does not either because
		// of the 3 and 2.
		char[] a = s.toCharArray();
		for (int i = 0; i < a.length; i++) {
			if ((a[i] != '0') && (a[i] != '.') && (a[i] != ',') && (a[i] != '+') && (a[i] != '-') && 
				(a[i] != '/'))
			{
				return false;
			}
		}
		return true;
	}

	public String formatDelta(double price, ValueHandle instrument) {
		// Always uses the default formatter, whatever the handle's own formatter is, and puts '+'
		// before positive changes.
		String r = formatWithFormatter(price, instrument.getSecType(), instrument.getComposite(), 
			instrument.getSource(), IPriceFormatter.DEFAULT);

		return price > 0.0D ? '+' + r : r;
	}

	public String formatPlainPrice(double price) {
		// No formatter is passed, so formatScaled looks one up in ClientContext with null keys, or
		// uses the default.
		return formatWithFormatter(price, null, null, null, null);
	}

	public String formatPriceOrPlain(double scaled, ValueHolder cs) {
		return cs == null ? formatPlainPrice(scaled) : formatPlain(scaled, cs.getHandle());
	}

	public String formatWith(double price, ValueHandle vb, IPriceFormatter formatter) {
		return formatWith(price, vb, formatter, false);
	}

	public String formatWith(double price, ValueHandle vb, IPriceFormatter formatter, boolean forRFQ) {
		// Multiplier 1 and no grouping.
		double magnfier = 1.0D;

		return formatScaled(price, vb.getSecType(), vb.getComposite(), vb.getSource(), formatter,
			magnfier, false, forRFQ);
	}

	public String formatPlain(double price, ValueHandle vb) {
		// An empty handle falls back to the context-free text.
		if (ValueHandle.isEmpty(vb)) {
			return formatPlainPrice(price);
		}
		return formatWith(price, vb, vb.getPriceFormatter(), false);
	}

	public String formatPriceRounded(double price, ValueHandle vb, boolean useGrouping) {
		// HALF_EVEN matches the rounding formatScaled restores after each call.
		return formatPriceRounded(price, vb, useGrouping, RoundingMode.HALF_EVEN);
	}

	public String formatPriceRounded(double price, ValueHandle vb, boolean useGrouping, RoundingMode rounding)
	{
		double magnfier = 1.0D;

		return formatScaled(price, vb.getSecType(), vb.getComposite(), vb.getSource(), vb.getPriceFormatter(), magnfier, useGrouping, false, rounding);
	}

	public String formatPlainWith(double price, SecType medium, String composed, String prefix) {
		return formatWithFormatter(price, medium, composed, prefix, null);
	}

	public String formatPlainWith(double price, SecType medium, String composed, String prefix, double multiplier) {
		// The multiplier only feeds the fraction branches of special rules; other rules format the
		// same with any multiplier.
		return formatScaled(price, medium, composed, prefix, null, 
			multiplier);
	}

	private String formatWithFormatter(double price, SecType medium, String composed, String prefix, IPriceFormatter formatter)
	{
		return formatScaled(price, medium, composed, prefix, formatter, 
			1.0D);
	}

	private String formatScaled(double price, SecType medium, String composed, String prefix, IPriceFormatter formatter, double multiplier)
	{
		return formatScaled(price, medium, composed, prefix, formatter, multiplier, 
			false);
	}

	private String formatScaled(double price, SecType medium, String composed, String prefix, IPriceFormatter formatter, double multiplier, boolean useGrouping)
	{
		return formatScaled(price, medium, composed, prefix, formatter, multiplier, 
			useGrouping, false);
	}

	private String formatScaled(double price, SecType medium, String composed, String prefix, IPriceFormatter formatter, double multiplier, boolean useGrouping, boolean forRFQ)
	{
		return formatScaled(price, medium, composed, prefix, formatter, multiplier, 
			useGrouping, forRFQ, RoundingMode.HALF_EVEN);
	}

	private String formatScaled(double price, SecType medium, String composed, String prefix, IPriceFormatter formatter, double multiplier, boolean useGrouping, boolean forRFQ, RoundingMode rounding)
	{
		// Double.MAX_VALUE stands for no price and gives null.
		if (price == (1.7976931348623157E+308D)) {
			return null;
		}

		TickLevelList rule = this.priceRule.getLevels();

		IPriceFormatter f = formatter != null ? formatter : ClientContext.hasPriceFormatters()
				? formatManager().getPriceFormatter(medium, composed, prefix) : IPriceFormatter.DEFAULT;

		// Special rules with the default formatter show fractions; with any other formatter they
		// fall through to it.
		if (isSpecialRule()) {
			if (f.isDefault()) {
				Fraction magnifier = new Fraction(multiplier);

				int type = rule.get(0).getDigits();

				// Code -2: the magnified price as a Fraction, formatted over the first increment's
				// denominator, or 32 without increments, times the multiplier's denominator.
				if (type == -2) {
					Fraction value = new Fraction(price * this.priceMagnifier);
					long subDiv = 32L;
					IncrementLevelList ll = this.priceIncrement.getLevels();
					if (ll.size() > 0) {
						subDiv = ll.get(0).getIncrement().denominator();
					}

					return value.format(subDiv * magnifier.denominator());
				}
				// Code -1: the exact fraction text, unless its denominator is finer than the
				// tick's, as for a price off the tick grid, which is shown in decimals.
				if (type == -1) {
					Fraction value = new Fraction(price * this.priceMagnifier);
					IncrementLevelList ll = this.priceIncrement.getLevels();
					if (ll.size() > 0)
					{
						long den = value.denominator();
						long tickDen = ll.get(0).getIncrement().denominator();
						// finer than the tick fraction: shown as decimal
						if (den > tickDen) {
							return this.priceFormat.format(price * this.priceMagnifier);
						}
					}
					return value.toString();
				}
				if (type != -3) {
					Logger.error("Error, invalid market rule");
					return null;
				}
				// Code -3 reads the second display level: its start's numerator, its step and its
				// digits times the multiplier's denominator feed formatFraction.
				TickLevel tickLevel = rule.get(1);
				int digits = tickLevel.getDigits();
				return formatFraction(price * this.priceMagnifier, tickLevel.getStart()
					.numerator(), tickLevel.getStep(), 
					(int) (digits * 
					magnifier.denominator()));
			}
		}

		// Multi-level rules and rules with extra digits set the digits for this price on each
		// call; the setting stays in priceFormat until the next call.
		if ((rule.size() > 1) || (this.extraDigits > 0)) {
			int digits = levelDigits(price);
			for (int i = 0; i < this.extraDigits; i++) {
				digits++;
			}

			setDigits(digits);
		}

		if (!f.isDefault()) {
			// Non-default formatters receive the magnified price and this rule; grouping and
			// rounding below do not apply to them.
			return forRFQ ? f.formatAlternate(price * this.priceMagnifier, this) : f.format(price * this.priceMagnifier, this);
		}

		boolean temporaryGrouping = false;
		if (useGrouping) {
			// Grouping is used only when asked for and switched on in the display settings.
			temporaryGrouping = formatManager().getSettings().getDisplay().isGroupingUsed();
		}

		this.priceFormat.setGroupingUsed(temporaryGrouping);

		this.priceFormat.applyRounding(rounding);

		String r = this.priceFormat.format(price * this.priceMagnifier);

		// Grouping and rounding go back to their defaults, so the next call on this instance
		// starts from no grouping and HALF_EVEN.
		this.priceFormat.setGroupingUsed(false);

		this.priceFormat.applyRounding(RoundingMode.HALF_EVEN);

		return r;
	}

	public String formatRaw(double price) {
		// No magnifier, and the digits are whatever the last formatScaled or initFormats left in
		// priceFormat.
		return this.priceFormat.format(price);
	}

	public int levelDigits(double price) {
		// The last level whose start is not above the absolute price sets the digits; 0 when the
		// first level starts above it. Levels from 0 with 4 digits and from 1 with 2 digits give 4
		// for 0.5 and 2 for 12 or -12.
		TickLevelList list = this.priceRule.getLevels();
		int digits = 0;

		for (int i = 0; i < list.size(); i++) {
			TickLevel level = list.get(i);
			if (level.getStart().toDouble() > Math.abs(price))
				break;
			digits = level.getDigits();
		}

		return digits;
	}

	public String formatAlt(double price, boolean signed, ValueHandle inst, int digitsDelta) {
		// A formatter is looked up only with an instrument; the default path below uses altFormat.
		IPriceFormatter f = ClientContext.hasPriceFormatters() && (inst != null) ? formatManager().getPriceFormatter(inst) : IPriceFormatter.DEFAULT;

		if (!f.isDefault()) {
			return f.format(price, this);
		}

		TickLevelList rule = this.priceRule.getLevels();

		// The magnifier is recomputed here from the magnitude, giving the same value as
		// priceMagnifier.
		int magnifier = Math.round((float) Math.pow(10.0D, this.priceRule.getMagnitude()));
		int digits = 0;
		for (int i = 0; i < rule.size(); i++) {
			if (rule.get(i).getStart().toDouble() > Math.abs(price)) {
				break;
			}
			digits = rule.get(i).getDigits();
		}
		// altDisplay fixes 3 digits; otherwise the level's digits plus digitsDelta: price 1.5 with
		// 2 digits and delta 1 gives "1.500", or "+1.500" when signed.
		this.altFormat.setMaximumFractionDigits(this.altDisplay ? 3 : digits + digitsDelta);

		this.altFormat.setMinimumFractionDigits(this.altDisplay ? 3 : digits + digitsDelta);

		String result = this.altFormat.format(price * magnifier);

		if (!signed) {
			return result;
		}

		return price > 0.0D ? '+' + result : result;
	}

	public Vector getSizeLadder(int size, int step, boolean wide) {
		return getSizeLadder(size, step, wide, 1);
	}

	public Vector getSizeLadder(int size, int step, boolean wide, int scale) {
		// Step 0 builds the ladder from the size increment levels; any other step gives a
		// fixed-step ladder.
		if (step == 0) {
			return buildSizeLadder(size, wide, scale);
		}
		return getStepLadder(size, step);
	}

	public static Vector getStepLadder(int size, int step) {
		// Seventeen candidate values from size + 8 steps down to size - 8 steps, positives only:
		// size 5 with step 1 gives 13 down to 1.
		Vector vector = new Vector();
		int low = size - 8 * step;
		int high = low + 16 * step;
		for (int value = high; value >= low; value -= step) {
			if (value > 0) {
				vector.add(new Integer(value));
			}
		}
		return vector;
	}

	public List getValueLadder(double value, int step) {
		return getValueLadder(value, step, null);
	}

	public List getValueLadder(double value, int step, NumberFormat format) {
		// Zero, negative and Integer.MAX_VALUE steps become 1.
		if (step <= 0 || step == Integer.MAX_VALUE) {
			step = 1;
		}
		Vector vector = new Vector();
		int center = (int) Math.round(value);
		// A value off the integers is inserted in its place: 10.4 with step 1 lists 18 down to 11,
		// then 10.4, then 10 down to 2.
		boolean fractional = !Logger.equalsWithin(value, Math.round(value), 1.0E-9D);
		int low = center - 8 * step;
		int high = low + 16 * step;
		// Without a format, priceFormat is used with the digits it holds at the time.
		NumberFormat numberFormat = format != null ? format : this.priceFormat;
		for (int current = high; current >= low; current -= step) {
			if (current > 0) {
				vector.add(numberFormat.format(current));
				// a value between two steps is inserted at its place
				if (fractional && current - step < value && current > value) {
					vector.add(numberFormat.format(value));
				}
			}
		}
		return vector;
	}

	private Vector buildSizeLadder(int size, boolean wide, int scale) {
		// The size levels are scaled first; levels are then walked as in formatSteps, but with
		// integers, so overshoots are truncated rather than rounded.
		IncrementLevelList levels = this.sizeIncrement.getLevels().scale(scale);
		int[] steps = wide ? WIDE_SIZE_STEPS : WIDE_UNIT_STEPS;
		int idx = 0;
		// Finds the first level starting above the size; the level before it holds the size.
		while (idx < levels.size() && (int) levels.get(idx).getStart().toDouble() <= size) {
			idx++;
		}

		int level = 0;
		int nextLevel = -1;
		if (idx > 0) {
			level = idx - 1;
			if (level + 1 < levels.size()) {
				nextLevel = (int) levels.get(level + 1).getStart().toDouble();
			}
		}

		int startLevel = level;
		int increment = (int) levels.get(level).getIncrement().toDouble();
		int startIncrement = increment;
		int current = size;
		Vector above = new Vector();
		for (int i = 0; i < steps.length; i++) {
			current += increment * steps[i];
			if (nextLevel > 0 && current > nextLevel) {
				// The overshoot is counted in whole old increments and placed with the next
				// level's increment.
				int dif = (current - nextLevel) / increment;
				level++;
				increment = (int) levels.get(level).getIncrement().toDouble();
				current = nextLevel + dif * increment;
				nextLevel = level + 1 >= levels.size() ? -1 : (int) levels.get(level + 1).getStart().toDouble();
			}
			above.add(new Integer(current));
		}

		Vector result = new Vector();
		for (int i = above.size() - 1; i >= 0; i--) {
			result.add(above.get(i));
		}
		// The rungs above are reversed so the ladder reads from largest to smallest, with the size
		// itself in the middle.
		result.add(new Integer(size));

		current = size;
		level = startLevel;
		increment = startIncrement;
		int levelStart = (int) levels.get(level).getStart().toDouble();
		for (int i = 0; i < steps.length; i++) {
			current -= increment * steps[i];
			// Below the first level only the increment itself may follow, and only when it is
			// smaller than the last entry; with one level from 0 by 100 and size 300 the lower
			// part is 200, 100, 0 and stops there.
			if (current < levelStart) {
				if (level == 0) {
					if (increment >= ((Integer) result.lastElement()).intValue()) {
						return result;
					}
					result.add(new Integer(increment));
					return result;
				}
				int diff = (levelStart - current) / increment;
				level--;
				increment = (int) levels.get(level).getIncrement().toDouble();
				current = levelStart - diff * increment;
				levelStart = (int) levels.get(level).getStart().toDouble();
				// A negative value after moving down a level is replaced by that level's increment
				// and ends the ladder.
				if (current < 0) {
					result.add(new Integer(increment));
					return result;
				}
			}
			result.add(new Integer(current));
		}
		return result;
	}

	public static String formatFraction(double price, long subDenominator, int ticksPerUnit, int fractionsPerUnit)
	{
		// The sign is kept apart so the fraction is built from the absolute price.
		String sign = "";
		if (price < 0.0D) {
			sign = "-";
			price = Math.abs(price);
		}

		double fraction = Fraction.truncate(price);

		long integerPart = (long) fraction;
		double remainderPart = price - integerPart;

		// The remainder is counted in fractions of a unit: 0.515625 with 32 per unit is 16.5.
		remainderPart *= fractionsPerUnit;

		// After rounding by Fraction.roundTo with ticksPerUnit, the count is multiplied by 10 to
		// the power subDenominator and truncated: a rounded 16.5 with subDenominator 1 gives
		// "165".
		String integralString = String.valueOf((long) Fraction.truncate(Fraction.roundTo(remainderPart, 1L, ticksPerUnit) * Math.pow(10.0D, subDenominator)));

		// Padded to three digits, so 5 becomes "005" and the text is 101'165 or 0'005.
		while (integralString.length() < 3) {
			integralString = '0' + integralString;
		}
		return new StringBuilder().append(sign).append(integerPart).append("'").append(integralString).toString();
	}

	private String formatFractionalRule(double price, ValueHandle vb) {
		// Scaled-size handles whose scale is not included multiply the price by the contract
		// multiplier first.
		double magnifier = priceScale(vb);
		TickLevel tickLevel = getPriceDisplayRule().getLevels().get(1);
		double newPrice = price * 
			getPriceMagnifier() * 
			magnifier;

		double val = tickLevel.getDigits();

		String sign = "";
		if (newPrice < 0.0D) {
			sign = "-";
			newPrice = Math.abs(newPrice);
		}

		double fraction = Fraction.truncate(newPrice);

		long integerPart = (long) fraction;
		double remainderPart = newPrice - integerPart;

		// The second display level's digits give the fractions per unit, as in parsePrice.
		remainderPart *= val;

		String integralString = FMT_LEADING_ZERO.format(remainderPart).replace(".", "");

		// A three-digit text ending in 2 or 7 gets a trailing 0: "162" becomes "1620".
		if (integralString.length() == 3) {
			if (integralString.charAt(2) == '2') {
				integralString = new StringBuilder().append(integralString).append("0").toString();
			}
			else if (integralString.charAt(2) == '7') {
				integralString = new StringBuilder().append(integralString).append("0").toString();
			}
		}
		return new StringBuilder().append(sign).append(integerPart).append("'").append(integralString).toString();
	}

	private static double priceScale(ValueHandle vb)
	{
		// Only scaled-size handles whose scale is not included get their multiplier; all other
		// cases, null included, use 1.
		if (vb == null) {
			return 1.0D;
		}
		if (!vb.isScaledSize()) {
			return 1.0D;
		}
		return vb.isScaleIncluded() ? 1.0D : vb.getDetails().getMultiplier();
	}

	public String formatDefault(double price)
	{
		// A null handle sends on-grid prices to formatPlainPrice.
		return formatFor(price, (ValueHandle) null);
	}

	public String formatPriceSigned(double value, ValueHolder cs, boolean forRFQ) {
		return cs == null ? formatFor(value, (ValueHandle) null) : formatChecked(value, cs.getHandle(), 
			forRFQ);
	}

	public String formatFor(double price, ValueHandle vb) {
		return formatChecked(price, vb, false);
	}

	public String formatChecked(double price, ValueHandle vb, boolean forRFQ) {
		// Double.MAX_VALUE gives null.
		if (price == (1.7976931348623157E+308D)) {
			return null;
		}
		// Prices on the grid get the handle's formatter; for a rule that is not negative capable,
		// zero is off the grid and takes the branches below.
		if (isValidPrice(price)) {
			if (ValueHandle.isEmpty(vb))
				return formatPlainPrice(price);
			return formatWith(price, vb, vb.getPriceFormatter(), forRFQ);
		}
		// Off-grid prices on half-tick rules are shown as apostrophe fractions.
		if (isHalfTick()) {
			return formatFractionalRule(price, vb);
		}

		// Other off-grid prices keep their extra precision: 10.005 on a 0.01 grid shows as
		// "10.005", and zero as "0.00".
		return FMT_SIX_DECIMAL.format(price * this.priceMagnifier * priceScale(vb));
	}

	public String formatRuleText(ValueHandle vb)
	{
		String r = null;
		if (!ValueHandle.isEmpty(vb))
		{
			if (vb.getPriceFormatter() != null) {
				// The handle's formatter gives the tick in its alternate form; without one, or if
				// it returns null, the Fraction's own text is used.
				r = vb.getPriceFormatter().formatAlternate(getMinTickValue(), this);
			}
		}
		if (r == null) {
			r = getMinTick().toString();
		}

		return r.trim();
	}

	public static int digitsFor(SymbolType symbolType) {
		// Cent symbols show 2 digits, all others 0.
		return symbolType == SymbolType.CENTS ? 2 : 0;
	}

	public MarketRule withCombo(int nrDigits) {
		MarketRule result;
		// Created on first use; the map is transient and comes back empty after deserialisation.
		if (this.byLevelCache == null) {
			this.byLevelCache = new HashMap();
		}

		result = (MarketRule) this.byLevelCache.get(nrDigits);
		if (result == null) {
			// Built once per digit count and reused; see shiftDigits for what the rule keeps.
			result = shiftDigits(this, nrDigits);
			this.byLevelCache.put(nrDigits, result);
		}

		return result;
	}

	public MarketRule withCached(int digits) {
		if (this.byLevelCache == null) {
			this.byLevelCache = new HashMap();
		}
		MarketRule result;
		// offset keys keep these entries apart from withCombo's
		Integer level = -10000 + digits;
		result = (MarketRule) this.byLevelCache.get(level);
		if (result == null) {
			// Cached under -10000 + digits, so digits 2 is stored as -9998.
			result = rescaled(this, digits);
			this.byLevelCache.put(level, result);
		}

		return result;
	}

	public String describe(String newLine)
	{
		StringBuffer text = new StringBuffer();
		// Rules from the copy constructor get the extra header line.
		if (this.special) {
			text.append(newLine).append("Special local market rule").append(newLine);
		}
		text.append("MarketRule id: ").append(this.id).append("");
		text.append("   minTickSize: ").append(this.minTick.toString());
		text.append("   neg. capable: ").append(this.negativeCapable).append(newLine);
		text.append("   PDR: ").append(this.priceRule.toString()).append(newLine);
		text.append("   PIR: ").append(this.priceIncrement.toString()).append(newLine);
		text.append("   SDR: ").append(this.sizeRule.toString()).append(newLine);
		text.append("   SIR: ").append(this.sizeIncrement.toString()).append(newLine);
		text.append("   SI:  ").append(new StringBuilder().append("").append(getSizeIncrementValue()).toString()).append(newLine);

		String s = text.toString();
		if (debugMode)
			DebugFlags.active = !DebugFlags.active;
		return s;
	}

	public int getSizeIncrementValue()
	{
		IncrementLevelList increments = this.sizeIncrement.getLevels();
		// The numerator of the first size increment, 1 when there is none: 100/1 gives 100, and
		// 1/2 gives 1.
		return (increments == null) || (increments.size() <= 0) ? 1 : (int) increments.get(0).getIncrement().numerator();
	}

	@Override
	public String toString()
	{
		return describe("\r\n");
	}

	public double stepTick(double refPrice, boolean positiveTick)
	{
		double r;
		// Copied rules step by a fixed 0.01; others step by the increment rule.
		if (this.altDisplay) {
			r = positiveTick ? refPrice + 0.01D : refPrice - 0.01D;
		} else {
			r = this.priceIncrement.step(refPrice, positiveTick);
		}

		// A result off the grid, or non-positive on a rule that is not negative capable, leaves
		// the price unchanged.
		if (!isValidPrice(r)) {
			return refPrice;
		}
		return roundPrice(r);
	}

	public double stepTicks(double refPrice, int nrSteps, boolean positiveTick) {
		double r = refPrice;
		// Once a step leaves the price unchanged, the remaining steps do too; zero or negative
		// nrSteps return refPrice.
		for (int i = 0; i < nrSteps; i++) {
			r = stepTick(r, positiveTick);
		}
		return r;
	}

	public int sizeStep(int currentSize, boolean stepUp) {
		// The increment rule's result is truncated to an int.
		return (int) this.sizeIncrement.step(currentSize, stepUp);
	}

	/**
	 * Checks whether a price lies on the increment grid of this rule
	 */
	public boolean isValidPrice(double price) {
		// Zero and negative prices fail unless the rule is negative capable; otherwise only the
		// increment grid decides.
		if (price <= (0) && !this.negativeCapable) {
			return false;
		}
		return this.priceIncrement.isOnGrid(price);
	}

	/**
	 * Throws an exception when price falls off the grid
	 */
	public void checkPrice(double price, ValueHandle vb, Component owner) throws ConversionException {
		if (!isValidPrice(price)) {
			// The suggested price is the rounded one, formatted for RFQ when a handle is given,
			// shown beside the entered text in the message.
			double alt = getPriceIncrementRule().round(price);

			String correct = !ValueHandle.isEmpty(vb) ? formatWith(alt, vb, vb.getPriceFormatter(), 
				true) : formatPlainPrice(alt);

			String entered = formatFor(price, vb);

			throw new ConversionException(
				ExerciseTags.PRICE_NOT_ON_GRID.format(new String[] {
				entered, correct}), owner);
		}
	}

	public void checkPrice(double price, Component owner) throws ConversionException {
		checkPrice(price, null, owner);
	}

	/**
	 * The key of the rule an order's rule set keeps for the aux price of the type: trailing amounts are
	 * distances, other aux prices are prices.
	 */
	public static String keyFor(jibtypes.OrderType type) {
		return type.isTrailing() ? "trailing" : "price";
	}

	/**
	 * An amount of money rounded to 1/denominator, with as many decimals as that takes and no grouping, as
	 * it is typed: 1234.5 with 100 gives "1234.50"; Double.MAX_VALUE (no amount) gives "".
	 */
	public String format(double value, int denominator) {
		if (value == Double.MAX_VALUE) {
			return "";
		}
		// Digits are the rounded power of ten: 100 gives 2, and 8 gives round(0.903) = 1.
		int digits = (int) Math.round(Math.log10(denominator));
		// Rounds before formatting: 1234.567 with 100 becomes 123457 / 100 = 1234.57.
		return Logger.createFormat(EN_US, digits, digits, false).format(Math.round(value * denominator) / (double) denominator);
	}

	/**
	 * An amount of money as typed: grouping commas and the order's currency are allowed. Empty text gives
	 * Double.MAX_VALUE. Text that is no number, or a negative amount, gives Double.MAX_VALUE, or throws
	 * NumberFormatException when strict.
	 */
	public double parseValue(String text, ValueHolder order, boolean strict) {
		if (Logger.isEmpty(text)) {
			return Double.MAX_VALUE;
		}
		// Commas and the currency text are removed wherever they occur, so "1,000 USD" with
		// currency USD becomes "1000".
		String cleaned = text.replace(",", "").replace(order.getHandle().getCurrency(), "").trim();
		try {
			double value = Double.parseDouble(cleaned);
			// Thrown inside the try, so a negative amount takes the same strict or lenient path as
			// text that is no number.
			if (value < 0) {
				throw new NumberFormatException("Negative amount: " + text);
			}
			return value;
		} catch (NumberFormatException ex) {
			if (strict) {
				throw ex;
			}
			return Double.MAX_VALUE;
		}
	}

	/** The rule at the level of precision: 0 is this rule, each level one more digit. */
	public MarketRule forIndex(int index) {
		// Each call past 0 builds a new rule through shiftDigits, which keeps only the first
		// level; withCombo caches the same result.
		return index == 0 ? this : shiftDigits(this, index);
	}

	/** Whether the rule can show the value: a finite number, negative only for negative-capable rules. */
	public boolean isRepresentable(double value) {
		// Double.MAX_VALUE, the value used for no price, counts as not representable.
		return !Double.isNaN(value) && !Double.isInfinite(value) && value != Double.MAX_VALUE && (value >= 0 || this.negativeCapable);
	}

	/** Values may be edited in the rule, unless it is one of the locked fraction rules. */
	public boolean isAllowed() {
		// Compared by identity, so rules with the same content as the locked constants are
		// allowed.
		return this != LOCKED_RULE && this != LOCKED_RULE_ALT;
	}

	/** The value's text in the rule: strict shows every digit of the rule, else the default format. */
	public ArString formatValue(double value, boolean strict) {
		ArString result = new ArString();
		// Strict uses formatRaw, which skips the magnifier and keeps the digits last set;
		// otherwise formatDefault checks the grid.
		result.add(strict ? formatRaw(value) : formatDefault(value));
		return result;
	}

	/** The value's text for the contract; grouping puts in thousands separators. */
	public ArString formatHandleValue(double value, ValueHandle handle, boolean grouping, boolean strict) {
		ArString result = new ArString();
		// Formats with HALF_EVEN and groups only when both grouping and the display settings ask
		// for it.
		result.add(formatPriceRounded(value, handle, grouping));
		return result;
	}

	/** The value scaled down by the scale, in the size display and with the grouping of the options. */
	public ArString formatNodeValue(double value, belvalio.SizeDisplayType displayType, int scale, belvalio.DisplaySettings options, boolean grouping,
		IPriceFormatter formatter, boolean strict) {
		// Scales of 1 or less leave the value as it is: 2500 with scale 1000 becomes 2.5.
		double scaled = scale > 1 ? value / scale : value;
		ArString result = new ArString();
		// Strict non-fractional displays round to a grouped whole number, 2.5 giving "3";
		// otherwise up to as many decimals as getPriceFormat shows, with grouping only when both
		// flags allow it.
		result.add(displayType != null && !displayType.isFractional() && strict ? formatLong(Math.round(scaled))
			: Logger.createFormat(EN_US, 0, getPriceFormat().getMaximumFractionDigits(), grouping && options.isGroupingUsed()).format(scaled));
		return result;
	}

	/** The value in the rule's own text, fractions included. */
	public String formatRuleText(double value) {
		// Same text as formatFractional: the magnified value with the rule's digits, "0" for zero
		// and null for Double.MAX_VALUE.
		return formatFractional(value);
	}
}
