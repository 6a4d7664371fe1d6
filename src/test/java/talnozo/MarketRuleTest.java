/*
 * Tests of MarketRule price grids made from a minimum tick by tickRule, and of an IncrementRule
 * whose tick changes by price level. They cover formatting with the tick's decimals, rounding and
 * stepping onto the grid, validity checks, parsing text back into prices, and the error text for
 * refused prices. JUnit makes a new instance for each test, so the two rules in the fields are
 * built fresh each time.
 */
package talnozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import jclient.ValueHandle;
import jfix.SecType;
import trader.common.ConversionException;

public class MarketRuleTest {
	/**
	 * Tolerance for comparing doubles: grid arithmetic such as 1.0 + 0.0001 is not exact in
	 * binary.
	 */
	private static final double EPSILON = 1.0E-9D;

	/** Built the way the contract details build it: from the min tick. */
	private final MarketRule quarter = MarketRule.tickRule(new Fraction(25, 100));
	private final MarketRule tenThousandth = MarketRule.tickRule(new Fraction(1, 10000));

	@Test
	public void minTicksGiveTheirDecimals() {
		// A tick of 25/100 gives two decimals and 1/10000 gives four, so 101.25 is padded to
		// "101.2500" by the finer rule.
		assertEquals("101.25", this.quarter.formatPlainPrice(101.25));
		assertEquals("101.2500", this.tenThousandth.formatPlainPrice(101.25));
		assertEquals("1.2345", this.tenThousandth.formatPlainPrice(1.2345));
		assertEquals("12.50", MarketRule.DEFAULT_RULE.formatDisplay(12.5));
		// A price too large to format is expected to give null rather than text.
		assertEquals(null, this.quarter.formatPlainPrice(Double.MAX_VALUE));
	}

	@Test
	public void quotesOfAContractShowInItsRule() {
		ValueHandle future = new ValueHandle("ES", 11, SecType.FUT, "GLOBEX", "GLOBEX", "USD", null, this.quarter);
		ValueHandle forex = new ValueHandle("EUR", 12, SecType.CASH, "IDEALPRO", "IDEALPRO", "USD", null, this.tenThousandth);
		assertEquals("5000.25", future.getMarketRule().formatFor(5000.25, future));
		assertEquals("1.0850", forex.getMarketRule().formatFor(1.085, forex));
		// a price off the grid is shown in full
		assertEquals("5000.30", future.getMarketRule().formatFor(5000.3, future));
	}

	@Test
	public void roundsToTheGrid() {
		// Rounding goes to the nearest grid price: 101.3 is 0.05 from 101.25 but 0.2 from 101.5,
		// and 101.4 is 0.1 from 101.5 but 0.15 from 101.25.
		assertEquals(101.25, this.quarter.roundPrice(101.3), EPSILON);
		assertEquals(101.5, this.quarter.roundPrice(101.4), EPSILON);
		assertEquals(1.2346, this.tenThousandth.roundPrice(1.23456), EPSILON);
		// From an off-grid price, stepPrice goes to the next grid price in the given direction,
		// not a full tick away.
		assertEquals(101.5, this.quarter.stepPrice(101.3, true), EPSILON);
		assertEquals(101.25, this.quarter.stepPrice(101.3, false), EPSILON);
		assertTrue(this.quarter.isValidPrice(101.75));
		assertFalse(this.quarter.isValidPrice(101.3));
		// Negative prices are invalid even under the default rule.
		assertFalse(MarketRule.DEFAULT_RULE.isValidPrice(-1));
	}

	@Test
	public void stepsByTicks() {
		assertEquals(101.5, this.quarter.stepTick(101.25, true), EPSILON);
		// Two ticks of 0.25 down from 101.5 gives 101.0.
		assertEquals(101.0, this.quarter.stepTicks(101.5, 2, false), EPSILON);
		assertEquals(1.0001, this.tenThousandth.stepTick(1.0, true), EPSILON);
	}

	@Test
	public void levelsChangeTheTick() {
		// 0.01 below 3 and 0.05 from 3
		IncrementRule rule = new IncrementRule(new IncrementLevel[] {
			new IncrementLevel(Fraction.ZERO, new Fraction(1, 100)), new IncrementLevel(new Fraction(3, 1), new Fraction(5, 100))});
		// Stepping up from 3.0 uses the level that starts at 3 (0.05), while stepping down uses
		// the level below it (0.01), giving 3.05 and 2.99.
		assertEquals(3.05, rule.step(3.0, true), EPSILON);
		assertEquals(2.99, rule.step(3.0, false), EPSILON);
		// 3.02 lies in the 0.05 level, where 3.00 is nearer than 3.05.
		assertEquals(3.0, rule.round(3.02), EPSILON);
		assertTrue(rule.isOnGrid(2.97));
		assertFalse(rule.isOnGrid(3.07));
	}

	@Test
	public void parsesPricesBack() throws ConversionException {
		assertEquals(101.75, this.quarter.parsePrice("101.75"), EPSILON);
		// Besides decimals, a whole number followed by a fraction is accepted: "101 1/2" is 101.5.
		assertEquals(101.5, this.quarter.parsePrice("101 1/2"), EPSILON);
		String text = this.tenThousandth.formatPlainPrice(1.0851);
		assertEquals(1.0851, this.tenThousandth.parsePriceStrict(text, null, false), EPSILON);
		// Empty text parses to zero rather than failing.
		assertEquals(0.0, this.quarter.parsePrice(""), EPSILON);
		try {
			// The letter O in place of a zero must be refused with the generic number message.
			this.quarter.parsePriceStrict("1O1.25", null, false);
			fail("letters are not a price");
		} catch (ConversionException e) {
			assertEquals("The price is not a valid number.", e.getErrorText());
		}
	}

	@Test(timeout = 30000)
	public void unreadFractionPrints() {
		// Unreadable text gives a Fraction that prints "NaN"; the timeout fails the test instead
		// of waiting if the constructor does not return.
		assertEquals("NaN", new Fraction("abc").toString());
	}

	@Test
	public void offGridPriceIsRefused() {
		try {
			this.quarter.checkPrice(101.3, null);
			fail("101.3 is off the grid");
		} catch (ConversionException e) {
			// The refusal of an off-grid price names 101.25, the nearest grid price.
			assertTrue(e.getErrorText(), e.getErrorText().contains("101.25"));
		}
	}
}
