/*
 * Builds one SecDefSet from a stock, its three futures and four options, then checks the values
 * each strategy filter offers per column and which rows it keeps once a range is set. values runs
 * filterSets over the whole set and picks the set at the column's position in getColumns. row
 * finds a row by its detail text. Each test builds its own StrategyDef, so a range set in one test
 * does not reach another.
 */
package jalrorio.strategy.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import belvalio.Settings;
import jalrorio.StrategyDef;
import jclient.ClientContext;
import jclient.ValueHandle;
import jfix.Right;
import jfix.SecType;
import jsecdef.ColumnIdEnum;
import jsecdef.SecDefRow;
import jsecdef.SecDefSet;
import talnozo.Fraction;
import talnozo.MarketRule;

/** The value sets the strategy filters offer for an underlying's futures and options, and the rows their choices keep. */
public class FilterSetsTest
{
	/**
	 * Filled once before any test runs.
	 */
	private static SecDefSet s_set;

	@BeforeClass
	public static void definitions() throws Exception
	{
		File file= File.createTempFile("rules", ".properties");
		file.deleteOnExit();
		// The context is only constructed; no test keeps a reference to it.
		new ClientContext(new Settings(file));
		// Futures cover three expiries; the calls at 240 and 250 share the first expiry, and the
		// puts at 240 and 260 share the second.
		s_set= new SecDefSet(contract(SecType.STK, null, 0, null));
		for(String expiry : new String[] { "202612", "202703", "202709" })
			s_set.add(contract(SecType.FUT, expiry, 0, null));
		s_set.add(contract(SecType.OPT, "202612", 240, Right.CALL));
		s_set.add(contract(SecType.OPT, "202612", 250, Right.CALL));
		s_set.add(contract(SecType.OPT, "202703", 240, Right.PUT));
		s_set.add(contract(SecType.OPT, "202703", 260, Right.PUT));
	}

	private static ValueHandle contract(SecType type, String expiry, double strike, Right right)
	{
		// Each contract gets a random id below 1e9, so clashes between the ids in the set are
		// unlikely.
		ValueHandle contract= new ValueHandle("IBM", (int) (Math.random() * 1e9), type, "SMART", "SMART", "USD", null, MarketRule.tickRule(new Fraction(1, 100)));
		if(expiry != null)
			contract.setDerivative(expiry, strike, right);
		return contract;
	}

	private static Set<String> values(StrategyDef strategy, ColumnIdEnum column)
	{
		// The returned sets line up with getColumns, so indexOf picks the column's set; a column
		// the filter lacks gives -1 and an index error. Null values are skipped, and the rest are
		// sorted as strings.
		HashSet[] sets= strategy.getFilter().filterSets(s_set, strategy, null, false);
		Set<String> values= new TreeSet<String>();
		for(Object value : sets[Arrays.asList(strategy.getFilter().getColumns()).indexOf(column)])
		{
			if(value != null)
				values.add(value.toString());
		}
		return values;
	}

	private static SecDefRow row(String detail)
	{
		for(SecDefRow row : s_set.getRows())
		{
			if(row.getDetail().equals(detail))
				return row;
		}
		// Thrown when no row has this detail text.
		throw new IllegalArgumentException(detail);
	}

	@Test
	public void calendarPairsEachNearExpiryWithEachLaterOneAndKeepsRowsFromTheNearChosen()
	{
		StrategyDef calendar= new StrategyDef("Calendar", 1, -1, new ExpiryFilter());
		// Near expiries are every expiry but the last and far ones every expiry but the first;
		// three expiries give three near-far pairs.
		assertEquals(new TreeSet<String>(Arrays.asList("202612", "202703")), values(calendar, ColumnIdEnum.NEAR_EXPIRY));
		assertEquals(new TreeSet<String>(Arrays.asList("202703", "202709")), values(calendar, ColumnIdEnum.FAR_EXPIRY));
		assertEquals(3, values(calendar, ColumnIdEnum.EXPIRY_SPREAD).size());
		// With the near expiry fixed to the second one, a row of the first expiry is refused and a
		// row of the third is kept.
		calendar.getFilterSettings().getRanges().setRange(ColumnIdEnum.NEAR_EXPIRY, new Object[] { "202703" });
		assertFalse(calendar.getFilter().matches(calendar, row("IBM 202612")));
		assertTrue(calendar.getFilter().matches(calendar, row("IBM 202709")));
	}

	@Test
	public void strikeCalendarOffersOnlyStrikesOfTwoExpiries()
	{
		StrategyDef strikes= new StrategyDef("Strike calendar", 1, -1, new StrikeFilter());
		// 240 is the only strike listed under two expiries, once as a call and once as a put, so
		// it is the only shared strike, and both rights are offered.
		assertEquals(new TreeSet<String>(Arrays.asList("240.0")), values(strikes, ColumnIdEnum.SHARED_STRIKE));
		assertEquals(2, values(strikes, ColumnIdEnum.RIGHT).size());
		strikes.getFilterSettings().getRanges().setRange(ColumnIdEnum.SHARED_STRIKE, new Object[] { Double.valueOf(240) });
		assertTrue(strikes.getFilter().matches(strikes, row("IBM 202703 240.0 P")));
		assertFalse(strikes.getFilter().matches(strikes, row("IBM 202612 250.0 C")));
	}

	@Test
	public void verticalOffersLowAndHighStrikesTheirDistancesAndEveryExpiry()
	{
		// Across the strikes 240, 250 and 260, low strikes are all but the highest and high
		// strikes all but the lowest, with distances of 10 and 20.
		StrategyDef vertical= new StrategyDef("Vertical", 1, -1, new ExpiryStrikeFilter(true, false, true));
		assertEquals(new TreeSet<String>(Arrays.asList("240.0", "250.0")), values(vertical, ColumnIdEnum.LOW_STRIKE));
		assertEquals(new TreeSet<String>(Arrays.asList("250.0", "260.0")), values(vertical, ColumnIdEnum.HIGH_STRIKE));
		assertEquals(new TreeSet<String>(Arrays.asList("10.0", "20.0")), values(vertical, ColumnIdEnum.STRIKE_DISTANCE));
		// Every expiry is offered, including the one that has only futures.
		assertEquals(3, values(vertical, ColumnIdEnum.COMMON_EXPIRY).size());
		// Fixing the common expiry keeps the 250 call of the first expiry and refuses the 260 put
		// of the second.
		vertical.getFilterSettings().getRanges().setRange(ColumnIdEnum.COMMON_EXPIRY, new Object[] { "202612" });
		assertTrue(vertical.getFilter().matches(vertical, row("IBM 202612 250.0 C")));
		assertFalse(vertical.getFilter().matches(vertical, row("IBM 202703 260.0 P")));
	}
}
