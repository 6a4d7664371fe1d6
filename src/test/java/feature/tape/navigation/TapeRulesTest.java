/*
 * Exercises tape filtering and navigation through their public calls, with this class acting as
 * the filter host so that each test's changes to m_state and m_parameters reach m_chain. The
 * visibility tests set parameters and filter actions, then ask isVisible of single ticks. The
 * stepping tests build linked tick lists with tape, switch rules or columns on through rules, then
 * ask matches and matchesPair. The last tests build a TapeNavigator2 on the shared context to
 * check its filter manager, and feed a TapeTickLoader pages that it merges into one list, which
 * TapeCursor then prunes.
 */
package feature.tape.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import belvalio.Settings;
import belvalio.chart.TapeFilterState;
import cybezo.settings.TapeColumn;
import cybezo.settings.TapeRuleType;
import cybezo.settings.TapeSettingKey;
import feature.tape.data.TapeTick;
import feature.tape.data.TapeTickType;
import jclient.ClientContext;
import jclient.ValueHandle;
import jfix.SecType;
import jtable.basic.TableSettings;
import solleza.data.TapeFilterActionType;
import solleza.xml.TapeFilterParameters;
import solleza.xml.TapeTickData;
import talnozo.MarketRule;
import veldaren.plaf.buttons.NavigationDirection;

/** The filter chain's visibility and change rules, the filter manager's states, and the merge and trim of pages. */
public class TapeRulesTest implements TapeFilterHost
{
	/**
	 * Marker for an absent price, side or limit; setting a limit to it switches that limit off, as
	 * the last check of the price test shows.
	 */
	private static final double NONE= Double.MAX_VALUE;
	private static ClientContext s_context;

	/**
	 * JUnit builds a new instance for each test, so this state, the parameters and the chain start
	 * fresh every time.
	 */
	private final TapeFilterState m_state= new TapeFilterState();
	private final TapeFilterParameters m_parameters= new TapeFilterParameters();
	/**
	 * The chain is built with this test as its host, and the tests rely on it seeing later changes
	 * to m_state and m_parameters.
	 */
	private final TapeFilterChain m_chain= new TapeFilterChain(this);
	/**
	 * A stock that allows block trades; it is the default instrument of the visibility and
	 * stepping tests.
	 */
	private final ValueHandle m_stock= contract(SecType.STK, true);

	/**
	 * Built once for the class because TapeNavigator2 needs a ClientContext; the settings file is
	 * a temporary one, removed when the JVM exits.
	 */
	@BeforeClass
	public static void createContext() throws Exception
	{
		File file= File.createTempFile("tape", ".properties");
		file.deleteOnExit();
		s_context= new ClientContext(new Settings(file));
	}

	public TapeFilterState getFilterState()
	{
		return m_state;
	}

	public TapeFilterParameters getFilterParameters()
	{
		return m_parameters;
	}

	private static ValueHandle contract(SecType type, boolean blocks)
	{
		// Every contract shares symbol and id; only the security type and the block-trade flag
		// vary.
		ValueHandle contract= new ValueHandle("X", 7, type, "SMART", "NYSE", "USD", "SMART,NYSE,ARCA", MarketRule.DEFAULT_RULE);
		contract.getContractInfo().setBlockTrades(blocks);
		return contract;
	}

	private static TapeTickData trade(long time, double price, long size, long flags, String exchange)
	{
		// A trade has no bid or ask: both sides are NONE with zero size.
		return new TapeTickData(time, price, size, NONE, 0, NONE, 0, flags, exchange);
	}

	private static TapeTickData quote(long time, double bid, double ask, long size)
	{
		// A quote has no trade price, flags or exchange, and one size serves both sides; passing
		// NONE for a side leaves that side out.
		return new TapeTickData(time, NONE, 0, bid, size, ask, size, 0, null);
	}

	/** The ticks, each linked to the one before. */
	private List<TapeTick> tape(TapeTickData... data)
	{
		List<TapeTick> ticks= new ArrayList<TapeTick>();
		for(TapeTickData tick : data)
		{
			// A tick whose price is NONE is typed BID_ASK and any other tick LAST; the
			// quote-column test relies on the link to the prior tick for the bid in force under a
			// trade.
			TapeTick next= TapeTick.create(tick, tick.getPrice() == NONE ? TapeTickType.BID_ASK : TapeTickType.LAST, m_stock);
			if(!ticks.isEmpty())
				next.setPrior(ticks.get(ticks.size() - 1));
			ticks.add(next);
		}
		return ticks;
	}

	/** The chain reads settings with just these switches on. */
	private void rules(int... ids) throws Exception
	{
		// Each call uses a new temporary settings file, so switches from an earlier call never
		// carry over; refresh then makes the chain read them.
		File file= File.createTempFile("rules", ".properties");
		file.deleteOnExit();
		TableSettings settings= new TableSettings(new Settings(file), "tape.");
		for(int id : ids)
			settings.setEnabled(id, true);
		m_chain.refresh(settings);
	}

	@Test
	public void priceRangeHidesTradesOutsideItsLimitsAndJudgesCurrencyPairsByTheirMidpoint()
	{
		// Limits 10 and 11 form a range: 10.5 and 11 pass while 11.01 and 9.99 fall outside, so
		// the upper limit is inclusive.
		m_parameters.setPriceLimit(10);
		m_parameters.setAmountLimit(11);
		assertTrue("price filter off", m_chain.isVisible(m_stock, trade(1, 50, 100, 0, null)));
		m_state.addAction(TapeFilterActionType.FILTER_BY_PRICE);
		assertTrue(m_chain.isVisible(m_stock, trade(1, 10.5, 100, 0, null)));
		assertTrue(m_chain.isVisible(m_stock, trade(1, 11, 100, 0, null)));
		assertFalse(m_chain.isVisible(m_stock, trade(1, 11.01, 100, 0, null)));
		assertFalse(m_chain.isVisible(m_stock, trade(1, 9.99, 100, 0, null)));
		assertTrue("a quote has no price to judge", m_chain.isVisible(m_stock, quote(1, 20, 20.1, 1)));
		// With the price filter on, the empty contract is hidden even for a price inside the
		// range.
		assertFalse(m_chain.isVisible(ValueHandle.EMPTY, trade(1, 10.5, 100, 0, null)));
		// For a currency pair the quote's midpoint is judged: 10.9 and 11.3 give 11.1, above 11,
		// while 10.2 and 10.4 give 10.3, inside the range.
		ValueHandle pair= contract(SecType.CASH, false);
		assertFalse(m_chain.isVisible(pair, quote(1, 10.9, 11.3, 1)));
		assertTrue(m_chain.isVisible(pair, quote(1, 10.2, 10.4, 1)));
		assertTrue("one side alone has no midpoint", m_chain.isVisible(pair, quote(1, 20, NONE, 1)));
		m_parameters.setAmountLimit(NONE);
		assertTrue("one limit alone does not filter", m_chain.isVisible(m_stock, trade(1, 50, 100, 0, null)));
	}

	@Test
	public void sizeThresholdCountsInIncrementsAndKeepsOrDropsTheBlocks()
	{
		// Sizes count in increments of 100, so 4 lots are 400, under the 500 threshold, while 5
		// lots reach it and form a block.
		m_parameters.setSizeThreshold(500);
		m_parameters.setSizeIncrement(100);
		m_state.addAction(TapeFilterActionType.FILTER_ONLY_BLOCKS);
		assertFalse(m_chain.isVisible(m_stock, trade(1, 10, 4, 0, null)));
		assertTrue(m_chain.isVisible(m_stock, trade(1, 10, 5, 0, null)));
		assertTrue("no size to judge", m_chain.isVisible(m_stock, quote(1, 10, 10.1, 3)));
		// A contract that does not allow block trades is shown whatever its size.
		assertTrue("no block trades", m_chain.isVisible(contract(SecType.STK, false), trade(1, 10, 4, 0, null)));
		// With both block actions in the state, the exclude outcome holds: the small trade shows
		// and the block is hidden.
		m_state.addAction(TapeFilterActionType.FILTER_EXCLUDE_BLOCKS);
		assertTrue(m_chain.isVisible(m_stock, trade(1, 10, 4, 0, null)));
		assertFalse(m_chain.isVisible(m_stock, trade(1, 10, 5, 0, null)));
		// At a threshold of 100, a single lot of 1 times 100 already is a block.
		m_parameters.setSizeThreshold(100);
		assertFalse("a block of one lot: every trade is one", m_chain.isVisible(m_stock, trade(1, 10, 1, 0, null)));
	}

	@Test
	public void eachRuleStepsToTheTicksThatChangeItsValue() throws Exception
	{
		// The first two trades share time 1000, price 10 and exchange NYSE and differ only in
		// size; the third keeps the second's size of 200 but changes time, price, flags and
		// exchange.
		List<TapeTick> t= tape(trade(1000, 10, 100, 0, "NYSE"), trade(1000, 10, 200, 0, "NYSE"), trade(3000, 10.5, 200, 1, "ARCA"));
		// PRICE makes a lone trade match, and a pair matches only when the prices differ, as 10
		// and 10.5 do.
		rules(TapeRuleType.PRICE.getId());
		assertTrue(m_chain.matches(t.get(0)));
		assertFalse(m_chain.matchesPair(t.get(0), t.get(1)));
		assertTrue(m_chain.matchesPair(t.get(0), t.get(2)));
		// Sizes 100 and 200 differ, yet VOLUME alone gives no match until BOTH_DIRECTIONS is on
		// too.
		rules(TapeRuleType.VOLUME.getId());
		assertFalse("volume needs both directions", m_chain.matchesPair(t.get(0), t.get(1)));
		rules(TapeRuleType.VOLUME.getId(), TapeRuleType.BOTH_DIRECTIONS.getId());
		assertTrue(m_chain.matchesPair(t.get(0), t.get(1)));
		assertFalse(m_chain.matchesPair(t.get(1), t.get(2)));
		// TIME finds no match for 1000 against 1000 and a match for 1000 against 3000.
		rules(TapeRuleType.TIME.getId(), TapeRuleType.BOTH_DIRECTIONS.getId());
		assertFalse(m_chain.matchesPair(t.get(0), t.get(1)));
		assertTrue(m_chain.matchesPair(t.get(1), t.get(2)));
		// LONG ignores the size change of the first pair; in the second pair the flags 0 and 1
		// differ.
		rules(TapeRuleType.LONG.getId());
		assertFalse(m_chain.matchesPair(t.get(0), t.get(1)));
		assertTrue("the block's conditions differ", m_chain.matchesPair(t.get(1), t.get(2)));
		// INTERMARKET steps on a change of exchange, from NYSE to ARCA.
		rules(TapeRuleType.INTERMARKET.getId());
		assertTrue(m_chain.matches(t.get(0)));
		assertFalse(m_chain.matchesPair(t.get(0), t.get(1)));
		assertTrue(m_chain.matchesPair(t.get(0), t.get(2)));
		rules();
		assertFalse("nothing on, nothing steps", m_chain.matches(t.get(0)) || m_chain.matchesPair(t.get(0), t.get(2)));
	}

	@Test
	public void quoteColumnsCompareTheQuoteInForceAndQuoteSizesByThemselves() throws Exception
	{
		// A quote, a trade, then two identical quotes; the trade's prior is the first quote, so
		// its bid in force is 10.
		List<TapeTick> t= tape(quote(1000, 10, 10.2, 5), trade(2000, 10.1, 100, 0, null), quote(3000, 10.1, 10.2, 7), quote(4000, 10.1, 10.2, 7));
		rules(TapeColumn.BID.getId());
		assertFalse("a trade alone keeps the bid in force", m_chain.matchesPair(t.get(0), t.get(1)));
		assertTrue(m_chain.matchesPair(t.get(0), t.get(2)));
		// A fresh tape whose trade follows a quote bidding 9.9 differs from the first quote's bid
		// of 10.
		assertTrue("the bid in force differs", m_chain.matchesPair(t.get(0), tape(quote(1, 9.9, 10.2, 5), trade(2, 10, 1, 0, null)).get(1)));
		rules(TapeColumn.ASK.getId());
		// Both quotes ask 10.2, so ASK finds no change.
		assertFalse(m_chain.matchesPair(t.get(0), t.get(2)));
		rules(TapeColumn.QUOTES.getId());
		assertTrue("quotes column turns on bid and ask", m_chain.matchesPair(t.get(0), t.get(2)));
		// Quote ticks are compared by their sizes, 5 against 7, while the last two quotes both
		// have 7.
		rules(TapeColumn.VOLUME.getId());
		assertTrue("quote ticks compare their sizes", m_chain.matchesPair(t.get(0), t.get(2)));
		assertFalse(m_chain.matchesPair(t.get(2), t.get(3)));
	}

	@Test
	public void blockSettingStepsToBlocksOfAnotherPrice() throws Exception
	{
		// A plain trade, then two blocks of 20000 flagged BLOCK, at prices 10 and 10.5.
		List<TapeTick> t= tape(trade(1000, 10, 100, 0, null), trade(2000, 10, 20000, TapeTick.BLOCK, null), trade(3000, 10.5, 20000, TapeTick.BLOCK, null));
		// EXCLUDE_BLOCKS is set through its key with setBoolean rather than by a switch id, so the
		// settings are built here directly.
		File file= File.createTempFile("rules", ".properties");
		file.deleteOnExit();
		TableSettings settings= new TableSettings(new Settings(file), "tape.");
		settings.setBoolean(TapeSettingKey.EXCLUDE_BLOCKS.getKey(), true);
		m_chain.refresh(settings);
		// With EXCLUDE_BLOCKS on, the block tick matches and the plain trade does not; two blocks
		// form a pair only at different prices.
		assertTrue(m_chain.matches(t.get(1)));
		assertFalse(m_chain.matches(t.get(0)));
		assertTrue(m_chain.matchesPair(t.get(1), t.get(2)));
		assertFalse("same price", m_chain.matchesPair(t.get(0), t.get(1)));
		// The same settings object also gets ONLY_BLOCKS and is read again by refresh, after which
		// the block alone no longer matches.
		settings.setBoolean(TapeSettingKey.ONLY_BLOCKS.getKey(), true);
		m_chain.refresh(settings);
		assertFalse(m_chain.matches(t.get(1)));
	}

	@Test
	public void filterManagerKeepsOneSizeActionAndNormalizesTheThresholdToTheInstrument()
	{
		// The default size threshold depends on the security type: 10000 for the stock and 100 for
		// a future.
		TapeNavigator2 navigator= new TapeNavigator2(s_context, m_stock);
		TapeFilterManager manager= navigator.getFilterManager();
		assertEquals("stocks: blocks of 10000 shares", 10000, manager.getParameters().getSizeThreshold());
		assertEquals(100, new TapeNavigator2(s_context, contract(SecType.FUT, true)).getFilterParameters().getSizeThreshold());
		assertTrue(manager.getFilterState().contains(TapeFilterActionType.FILTER_ANY_LAST_SIZE));
		// Size actions exclude each other: choosing ONLY_BLOCKS drops both EXCLUDE_BLOCKS and
		// FILTER_ANY_LAST_SIZE, and switching it off brings FILTER_ANY_LAST_SIZE back.
		manager.applyFilter(TapeFilterActionType.FILTER_EXCLUDE_BLOCKS, true);
		manager.applyFilter(TapeFilterActionType.FILTER_ONLY_BLOCKS, true);
		assertFalse(manager.getFilterState().contains(TapeFilterActionType.FILTER_EXCLUDE_BLOCKS));
		assertFalse(manager.getFilterState().contains(TapeFilterActionType.FILTER_ANY_LAST_SIZE));
		manager.applyFilter(TapeFilterActionType.FILTER_ONLY_BLOCKS, false);
		assertTrue(manager.getFilterState().contains(TapeFilterActionType.FILTER_ANY_LAST_SIZE));
		// Only the price limit of 10 is taken; an amount of 0 leaves the amount limit at NONE, and
		// a threshold of Integer.MAX_VALUE leaves 10000.
		TapeFilterParameters values= new TapeFilterParameters();
		values.setPriceLimit(10);
		values.setAmountLimit(0);
		values.setSizeThreshold(Integer.MAX_VALUE);
		manager.applyParameters(values);
		assertEquals(10, manager.getParameters().getPriceLimit(), 0);
		assertEquals("0 keeps the limit", NONE, manager.getParameters().getAmountLimit(), 0);
		assertEquals("no threshold keeps it", 10000, manager.getParameters().getSizeThreshold());
		// reset(true) clears the price limit back to NONE.
		manager.reset(true);
		assertEquals(NONE, manager.getParameters().getPriceLimit(), 0);
	}

	@Test
	public void pagesMergeInTimeOrderAndTrimmingKeepsThePinnedTick()
	{
		TapeNavigator2 navigator= new TapeNavigator2(s_context, m_stock);
		// The loader fills this list in place.
		List<TapeTick> ticks= new ArrayList<TapeTick>();
		TapeTickLoader loader= new TapeTickLoader(navigator, ticks);
		// Pages arrive out of time order and split by kind: trades, then bids, then two single
		// trades at 2000.
		loader.addTicks(TapeTickType.LAST, Arrays.asList(trade(1000, 10, 100, 0, null), trade(3000, 10.2, 100, 0, null)));
		loader.addTicks(TapeTickType.BID, Arrays.asList(quote(2000, 9.9, NONE, 5), quote(3000, 10.1, NONE, 5)));
		loader.addTicks(TapeTickType.LAST, Arrays.asList(trade(2000, 10.1, 5, 0, null)));
		loader.addTicks(TapeTickType.LAST, Arrays.asList(trade(2000, 10.15, 7, 0, null)));
		// From this page only ticks after 3000 are taken: the trade at 11 is dropped and the one
		// at 4000 is added.
		loader.addTicksAfter(TapeTickType.LAST, Arrays.asList(trade(3000, 11, 1, 0, null), trade(4000, 10.3, 1, 0, null)), 3000);
		// Five ticks remain: the bid and the first trade at 2000 merge into one tick, the second
		// trade at 2000 gets sequence 1, and the bid and trade at 3000 also merge.
		assertEquals(5, ticks.size());
		long[] times= { 1000, 2000, 2000, 3000, 4000 };
		for(int i= 0; i < times.length; i++)
			assertEquals(times[i], ticks.get(i).getTime());
		assertTrue("a bid and a trade of one time make one tick", ticks.get(1).hasBid() && ticks.get(1).hasTrade());
		assertEquals(10.1, ticks.get(1).getPrice(), 0);
		assertEquals("the second trade of the time follows the first", 1, ticks.get(2).getSequence());
		assertTrue(ticks.get(3).hasBid() && ticks.get(3).getPrice() == 10.2);
		// Pins the merged tick at 2000 before any pruning.
		ticks.get(1).setPinned(true);
		// A backward cursor at 3000 drops the tick at 1000 and the unpinned tick at 2000 but keeps
		// the pinned one.
		new TapeCursor(NavigationDirection.BACKWARD, ticks, 3000, 0, 0, 0, 0).prune();
		assertEquals(Arrays.asList(2000L, 3000L, 4000L), times(ticks));
		// A forward cursor with a cutoff of 3500 drops the tick at 4000.
		new TapeCursor(NavigationDirection.FORWARD, ticks, 0, 0, 0, 3500, 0).prune();
		assertEquals("newer than the cutoff go", Arrays.asList(2000L, 3000L), times(ticks));
		// A last argument of 2500 would drop the tick at 2000, but that tick is pinned.
		new TapeCursor(NavigationDirection.FORWARD, ticks, 0, 0, 0, 3500, 2500).prune();
		assertEquals("a pinned first tick stays though older than the forward limit", Arrays.asList(2000L, 3000L), times(ticks));
		// Index 0 is now the pinned tick at 2000; once unpinned, the next prune drops it.
		ticks.get(0).setPinned(false);
		new TapeCursor(NavigationDirection.FORWARD, ticks, 0, 0, 0, 3500, 2500).prune();
		assertEquals("the first tick goes when older than the forward limit", Arrays.asList(3000L), times(ticks));
	}

	/**
	 * Lists the tick times in order, so a whole list can be compared at once.
	 */
	private static List<Long> times(List<TapeTick> ticks)
	{
		List<Long> times= new ArrayList<Long>();
		for(TapeTick tick : ticks)
			times.add(tick.getTime());
		return times;
	}
}
