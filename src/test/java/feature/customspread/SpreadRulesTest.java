/*
 * Checks the parser's error messages and character ranges, operator precedence and constant
 * folding, how bid and ask cross under minus and divide, and how prices are formatted on the
 * finest leg tick. The spread helper parses a formula and gives each quoted symbol the next leg
 * passed in, whatever its text. The leg helper builds a stock with fixed bid, ask and last quotes.
 * Evaluation arguments 4, 5 and 7 are used only as the test numbers trace them.
 */
package feature.customspread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

import jclient.ValueHandle;

import jfix.SecType;

import talnozo.Fraction;
import talnozo.MarketRule;

/** The rules the custom spread jobs rest on: parse errors, expression evaluation, bid/ask crossing and the legs' market rule. */
public class SpreadRulesTest
{
	private static final double EPSILON= 1.0E-9;

	private static ValueHandle leg(String symbol, int tickDenominator, double bid, double ask, double last)
	{
		// The tick is 1/tickDenominator, so 100 gives 0.01 and 4 gives 0.25.
		ValueHandle handle= new ValueHandle(symbol, symbol.hashCode(), SecType.STK, "SMART", "NYSE", "USD", null, MarketRule.tickRule(new Fraction(1, tickDenominator)));
		handle.setQuote(ValueHandle.BID, bid);
		handle.setQuote(ValueHandle.ASK, ask);
		handle.setQuote(ValueHandle.LAST, last);
		return handle;
	}

	/** Quoted symbols become the given legs, in order. */
	private static CustomSpread spread(String formula, final ValueHandle... legs) throws ParseException2
	{
		CustomSpread spread= new CustomSpread();
		// The counter is a one-element array so the lambda can advance it. Legs must therefore be
		// given in the order their symbols appear in the formula.
		final int[] next= { 0 };
		spread.parse(formula, text -> new Stock(legs[next[0]++]));
		return spread;
	}

	private static void assertError(String formula, String message, int start, int end)
	{
		try
		{
			// Only formulas that get as far as resolving a symbol use leg A; the others fail
			// before the resolver runs.
			spread(formula, leg("A", 100, 1, 2, 1.5));
			fail(formula + " parsed");
		}
		catch(ParseException2 e)
		{
			// The formula prefixes each message so a failure names the case that broke.
			assertEquals(formula, message, e.getMessage());
			assertEquals(formula + " start", start, e.getStart());
			assertEquals(formula + " end", end, e.getEnd());
		}
	}

	@Test
	public void parseErrorsCarryTheirMessageAndRange()
	{
		// Start and end are character offsets: 6 is the opening quote of "IBM and 10 is the end of
		// the text.
		assertError("\"A\" - \"IBM", "The symbol \"IBM has no closing quote.", 6, 10);
		assertError("(\"A\"", "A right parenthesis is missing.", 4, 4);
		assertError("\"A\" + \"  \"", "The symbol between the quotes is blank.", 6, 10);
		// In "A" 2 the stray 2 sits at offset 4, so the range is 4 to 5.
		assertError("\"A\" 2", "Unexpected 2", 4, 5);
		assertError("\"A\" +", "The formula is not complete.", 5, 5);
		assertError("\"A\" * x", "Not a number: x", 6, 7);
		// With no symbol at all the range is empty at offset 0.
		assertError("1 + 2", "The formula needs at least one quoted symbol.", 0, 0);
		// a line break inside a symbol marks the symbol up to the break
		assertError("1 + \"A\nB\"", "The symbol A\nB has no closing quote.", 4, 6);
	}

	@Test
	public void theUnparsedRestIsKeptAsText() throws Exception
	{
		CustomSpread spread= new CustomSpread();
		try
		{
			// A resolver returning null is harmless here because parsing fails before any symbol
			// is reached.
			spread.parse("1 + ) 2", text -> null);
			fail();
		}
		catch(ParseException2 e)
		{
			// After a failed parse, toText still gives back the whole input unchanged.
			assertEquals("1 + ) 2", spread.toText());
		}
	}

	@Test
	public void expressionsKeepPrecedenceUnaryMinusAndFoldConstants() throws Exception
	{
		ValueHandle a= leg("A", 100, 10, 10.5, 10.25);
		// With argument 7 the leg counts at its last price, 10.25, and * binds before +.
		assertEquals(1 + 2 * 3 + 10.25, spread("1 + 2 * 3 + \"A\"", a).evaluate(7), EPSILON);
		// ^ groups to the right: 2^(3^2) = 512.
		assertEquals(Math.pow(2, 9) * 10.25, spread("2 ^ 3 ^ 2 * \"A\"", a).evaluate(7), EPSILON);
		assertEquals(8 - 2 - 1 - 10.25, spread("8 - 2 - 1 - \"A\"", a).evaluate(7), EPSILON);
		assertEquals(-10.25 * 3, spread("-\"A\" * 3", a).evaluate(7), EPSILON);
		// Unary minus binds before ^: (-2)^2 = 4.
		assertEquals(4 + 10.25, spread("-2 ^ 2 + \"A\"", a).evaluate(7), EPSILON);
		assertEquals(2 * -3 * 10.25, spread("2 * -3 * \"A\"", a).evaluate(7), EPSILON);
		assertEquals(10.25 / 4, spread("\"A\" / (2 * 2)", a).evaluate(7), EPSILON);
		// constants fold into the leg's coefficient, and products distribute over sums: 6A - 6 in postfix
		List formula= Expression.toFormulaList(spread("2 * 3 * (\"A\" - 1)", a).getTokens());
		// Postfix 6A, 6, minus: three tokens, with the folded 6 stored as the leg's coefficient.
		assertEquals(3, formula.size());
		assertEquals(6, ((TokenLeaf)formula.get(0)).getCoefficient(), EPSILON);
		assertEquals(6 * 10.25 - 6, spread("2 * 3 * (\"A\" - 1)", a).evaluate(7), EPSILON);
	}

	@Test
	public void bidAndAskCrossForMinusAndDivide() throws Exception
	{
		ValueHandle a= leg("A", 100, 10, 10.5, 10.25);
		ValueHandle b= leg("B", 100, 3, 3.2, 3.1);
		// selling the spread: A's bid against B's ask
		assertEquals(10 - 3.2, spread("\"A\" - \"B\"", a, b).evaluate(4), EPSILON);
		assertEquals(10.5 - 3, spread("\"A\" - \"B\"", a, b).evaluate(5), EPSILON);
		assertEquals(10 / 3.2, spread("\"A\" / \"B\"", a, b).evaluate(4), EPSILON);
		assertEquals(10 + 3, spread("\"A\" + \"B\"", a, b).evaluate(4), EPSILON);
		assertEquals(10.5 * 3.2, spread("\"A\" * \"B\"", a, b).evaluate(5), EPSILON);
		// a negative factor swaps the sides
		assertEquals(-2 * 10.5, spread("-2 * \"A\"", a).evaluate(4), EPSILON);
		assertEquals(-10.5, spread("-\"A\"", a).evaluate(4), EPSILON);
		// With 7 there is no crossing; both legs use last prices, 3.1 - 10.25.
		assertEquals(3.1 - 10.25, spread("\"B\" - \"A\"", b, a).evaluate(7), EPSILON);
	}

	@Test
	public void pricesGoInTheFinestLegRuleRoundedToItsGrid() throws Exception
	{
		ValueHandle quarter= leg("Q", 4, 100.25, 100.5, 100.25);
		ValueHandle cent= leg("C", 100, 3, 3.2, 3.1);
		// 100.25 - 3.1 = 97.15 lies on C's finer 0.01 grid.
		assertEquals("97.15", SpreadPriceDecorator.format(spread("\"Q\" - \"C\"", quarter, cent), 7));
		// 100.25 / 3 = 33.4167, and the nearest 0.25 step of Q's grid is 33.50.
		assertEquals("33.50", SpreadPriceDecorator.format(spread("\"Q\" / 3", quarter), 7));
		// With 4, C's bid 3 minus Q's ask 100.5 gives -97.50.
		assertEquals("-97.50", SpreadPriceDecorator.format(spread("\"C\" - \"Q\"", cent, quarter), 4));
		// The market rule visitor over the compiled tokens yields Q's 0.25 tick.
		assertEquals(0.25, ((MarketRule)Expression.compile(spread("\"Q\" * 2", quarter).getTokens()).apply(new MarketRuleVisitor())).getMinTickValue(), EPSILON);
		// A leg with NaN quotes makes the formatted price empty.
		assertEquals("", SpreadPriceDecorator.format(spread("\"Q\" - \"C\"", quarter, leg("N", 100, Double.NaN, Double.NaN, Double.NaN)), 7));
	}
}
