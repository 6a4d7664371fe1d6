/*
 * Checks the rules chart data rests on: a result set parsed into ordered events, schedules merged
 * and summed by weekday, reference counts in the graph cache, and, with the client started, a
 * schedule load given the same contract twice.
 */
package cybezo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static feature.ClientFixture.waitFor;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import cybezo.data.cache.CacheEntry;
import cybezo.data.cache.GraphCache;
import feature.ClientFixture;
import feature.lh.BinaryExpr;
import jclient.ClientContext;
import jclient.ValueHandle;
import solleza.parser.ResultSetXmlParser;
import solleza.settings.TimePeriod;
import solleza.xml.Close;
import solleza.xml.Gap;
import solleza.xml.Open;
import solleza.xml.ResultSetTick;
import solleza.xml.Tick;

/** The rules the chart data rest on: result sets with gaps, schedule merges and weekday totals, the cache counts, and a schedule load of a repeated contract. */
public class ChartDataRulesTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();

	@Test
	public void resultSetsKeepTheirEventsInOrderWithBothKindsOfGap() throws Exception
	{
		// The XML holds one event of each kind, an Unknown element and a tick after the Close.
		ResultSetTick result= new ResultSetXmlParser().parse("<ResultSet><id>Q1</id><tz>UTC</tz><data>id=Q1;barSize=60</data><minTick>0.25</minTick>"
			+ "<derivedStart>20240101</derivedStart><eoq>true</eoq><Open><time>20240105-14:30:00</time><refDate>20240105</refDate></Open>"
			+ "<Tick><time>20240105-14:30:10</time><price>100.25</price><size>300</size><flags>0</flags></Tick>"
			+ "<Gap><time>20240105-14:31:00</time><endTime>20240105-14:45:00</endTime></Gap><Gap><date>20240106</date><endDate>20240108</endDate></Gap>"
			+ "<Close><time>20240105-21:00:00</time></Close><Unknown/><Tick><time>20240105-21:00:00</time><price>1</price></Tick></ResultSet>", false);
		assertEquals("Q1", result.getId());
		assertEquals(60, result.getData().getBarSeconds());
		assertEquals(0.25, result.getMinTick(), 0);
		assertTrue(result.isEndOfQuery() && result.isDerived());
		// Five events in order: open, tick, two gaps, close; neither the Unknown element nor the
		// trailing tick is among them.
		assertEquals(5, result.getEvents().size());
		assertEquals(1704412800000L, ((Open)result.getEvents().get(0)).getRefDateMillis());
		Tick tick= (Tick)result.getEvents().get(1);
		assertEquals(100.25, tick.getPrice(), 0);
		assertEquals(300, tick.getSize());
		// A time gap runs from its time to its endTime: 14:31 to 14:45 is 14 minutes, 840000 ms.
		assertEquals(14 * 60000, ((Gap)result.getEvents().get(2)).getEndTimeMillis() - result.getEvents().get(2).getTime());
		Gap days= (Gap)result.getEvents().get(3);
		assertEquals("20240106", days.getDate());
		assertEquals(1704672000000L, days.getEndTimeMillis());
		assertTrue(result.getEvents().get(4) instanceof Close);
	}

	@Test
	public void mergedSchedulesJoinOverlappingSessionsAndWeeksCountEveryDay()
	{
		StringBuilder weeks= new StringBuilder("America/New_York");
		// Fifteen days, from a week ago through a week ahead, with weekends closed and weekdays
		// open 09:30 to 16:00.
		for(LocalDate day= LocalDate.now().minusDays(7); day.isBefore(LocalDate.now().plusDays(8)); day= day.plusDays(1))
			weeks.append(';').append(day.toString().replace("-", "")).append(day.getDayOfWeek().getValue() > 5 ? ":CLOSED" : ":0930-1600");
		WeeklySchedule week= new WeeklySchedule(BinaryExpr.parse(weeks.toString()), false);
		// The totals are those of a single week: five open days of 6.5 hours, 32.5 hours in all,
		// averaging 6.5 hours per open day.
		assertEquals(5 * 6.5 * 3600000, week.getTotalDuration(), 0);
		assertEquals(6.5 * 3600000, week.getAverageDuration(), 0);
		assertTrue(week.getDay(Calendar.SATURDAY).isClosed() && week.getDay(Calendar.SUNDAY).isClosed());
		assertTrue(BinaryExpr.parse("America/New_York;20240109:CLOSED").isEmpty());
		BinaryExpr hours= BinaryExpr.parse("America/New_York;20240108:0930-1600;20240109:CLOSED");
		// With false the sessions are unioned: 09:30-16:00 and 15:00-17:00 overlap into
		// 09:30-17:00, the evening session is added, the closed day stays empty and the new day is
		// added.
		hours.merge(BinaryExpr.parse("America/New_York;20240108:1500-1700,2000-2100;20240110:0930-1000"), false);
		assertEquals("{20240108=[09:30-17:00, 20:00-21:00], 20240109=[], 20240110=[09:30-10:00]}", hours.toString());
		BinaryExpr copy= (BinaryExpr)hours.clone();
		// With true the merged day's sessions replace that day's old ones, while the other days
		// stay; cloning first leaves hours unchanged.
		copy.merge(BinaryExpr.parse("America/New_York;20240108:1600-1601"), true);
		assertEquals("{20240108=[16:00-16:01], 20240109=[], 20240110=[09:30-10:00]}", copy.toString());
		assertEquals("{20240108=[09:30-17:00, 20:00-21:00], 20240109=[], 20240110=[09:30-10:00]}", hours.toString());
	}

	@Test
	public void cachedGraphsCountTheirUsersAndLeaveWithTheLast()
	{
		List<CacheEntry> evicted= new ArrayList<CacheEntry>();
		GraphCache cache= new GraphCache((entry, spec) -> evicted.add(entry));
		TwsGraphSettings graph= new TwsGraphSettings(new TwsChartSettings(TimePeriod.ONE_DAY, true), new belvalio.chart.GraphKey("A"), null, solleza.settings.Preset.ONE_MINUTE);
		CacheEntry first= new CacheEntry(null) {};
		cache.put(graph, first);
		// A second put under the same key keeps the first entry and raises its count to 2.
		cache.put(graph, new CacheEntry(null) {});
		assertSame(first, cache.get(graph));
		assertEquals(2, first.getRefCount());
		GraphCache copy= cache.copy();
		assertEquals(2, copy.get(graph).getRefCount());
		cache.release(graph);
		assertTrue(evicted.isEmpty());
		// The first release leaves one user and evicts nothing; the second calls the eviction
		// callback and removes the key.
		cache.release(graph);
		assertEquals(1, evicted.size());
		assertNull(cache.get(graph));
		first.release();
		assertEquals(0, first.getRefCount());
		// The copy still reads 2 after every release on the original cache and its entry.
		assertEquals(2, copy.get(graph).getRefCount());
	}

	@Test
	public void aScheduleLoadOfARepeatedContractWaitsForItsOneAnswerOnly() throws Exception
	{
		fixture.start();
		ValueHandle[] found= new ValueHandle[1];
		ClientContext.getInstance().getMarketData().requestContract("AAPL", handle -> found[0]= handle);
		waitFor(() -> found[0] != null);
		ScheduleLoader loader= new ScheduleLoader(new TradingScheduleSource(), null);
		// The same handle twice; the latch must still count down to zero.
		loader.load(new ValueHandle[] { found[0], found[0] });
		waitFor(() -> ScheduleLoader.getLatch(loader).getCount() == 0);
	}
}
