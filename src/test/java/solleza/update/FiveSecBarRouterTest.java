/*
 * Feeds hand-built bit strings to a FiveSecBarRouter for an ES future and collects what it
 * publishes through a BarObserver into m_bars. Raw bars are queued with a start time and reach the
 * observer later, so tests poll with waitForBars. bits builds the payloads from value and width
 * pairs. The second test also checks the order startAwaitingHistorical, then a live bar, then
 * onHistoricalData, after which the history comes out before the held live bar.
 */
package solleza.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import jclient.ValueHandle;
import jconnection.service.ServiceInfo;
import jfix.SecType;
import solleza.data.HighLowDataItem;
import talnozo.Fraction;
import talnozo.MarketRule;

/** The five-second bar decoder: short and full field widths, bars it rejects, and bars held back until the history has come. */
public class FiveSecBarRouterTest
{
	/**
	 * Filled by the observer and polled by waitForBars, so a copy-on-write list lets reads and
	 * appends interleave.
	 */
	private final List<HighLowDataItem> m_bars= new CopyOnWriteArrayList<HighLowDataItem>();
	private final FiveSecBarRouter m_router= new FiveSecBarRouter(new ServiceInfo("test"),
		new ValueHandle("ES", 1, SecType.FUT, "GLOBEX", "GLOBEX", "USD", "GLOBEX", MarketRule.tickRule(new Fraction(1, 4))), 0, 7, 0.25, false);

	public FiveSecBarRouterTest()
	{
		// Observer for ES on GLOBEX in USD that keeps every bar it is handed.
		m_router.addObserver(new BarObserver()
		{
			public void onBar(HighLowDataItem item)
			{
				m_bars.add(item);
			}

			public String getSymbol()
			{
				return "ES";
			}

			public String getExchange()
			{
				return "GLOBEX";
			}

			public String getCurrency()
			{
				return "USD";
			}
		});
	}

	/** Fields given as value, width pairs, most significant bit first. */
	private static byte[] bits(long... fields)
	{
		// A leading 1 keeps the payload's leading zero bits through BigInteger and is dropped with
		// the first byte at the end. Each value is masked to its width, so -2 in 32 bits becomes
		// its two's complement, then zero-padded on the left. Example: bits(5, 3) gives 1101,
		// padded with five zeros to 110100000, bytes 01 A0, and returns the single byte A0.
		StringBuilder text= new StringBuilder("1");
		for(int i= 0; i < fields.length; i+= 2)
		{
			String field= Long.toBinaryString(fields[i] & ((1L << fields[i + 1]) - 1));
			text.append("0".repeat((int)fields[i + 1] - field.length())).append(field);
		}
		// Pads with zeros to whole bytes: (8 - 3 % 8) % 8 is 5 for three payload bits and 0 for
		// sixteen.
		text.append("0".repeat((8 - (text.length() - 1) % 8) % 8));
		byte[] bytes= new BigInteger(text.toString(), 2).toByteArray();
		return Arrays.copyOfRange(bytes, 1, bytes.length);
	}

	private void waitForBars(int count) throws InterruptedException
	{
		// Polls every 20 ms and fails with timed out after 10 seconds.
		for(long end= System.currentTimeMillis() + 10000; m_bars.size() < count; Thread.sleep(20))
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	@Test
	public void barsDecodeInTicksOfTheContractWithShortAndFullFields() throws Exception
	{
		m_router.queueRawBar(10000, bits(0, 4, 1, 1, 3, 8, 20000, 31, 1, 1, 4, 5, 2, 5, 0, 5, 1, 1, 10, 18, 1, 1, 50, 16));
		m_router.queueRawBar(15000, bits(0, 4, 0, 1, 2, 32, 20000, 31, 0, 1, 1, 32, -2, 32, -3, 32, 0, 1, 30, 32, 0, 1, 70000, 32));
		m_router.queueRawBar(20000, bits(0, 4, 1, 1, 1, 8, 20001, 31, 1, 1, 9, 16));
		waitForBars(3);
		HighLowDataItem bar= m_bars.get(0);
		assertEquals("5000.0 5001.0 5000.0 5000.5 50", bar.getOpen() + " " + bar.getHigh() + " " + bar.getLow() + " " + bar.getClose() + " " + bar.getVolume());
		assertEquals(10000, bar.getStartTime());
		// The first bar is expected to end at 15000, where the next queued bar starts.
		assertEquals(15000, bar.getEndDate().getTime());
		bar= m_bars.get(1);
		assertEquals("5000.0 5000.25 4999.25 4999.5 70000", bar.getOpen() + " " + bar.getHigh() + " " + bar.getLow() + " " + bar.getClose() + " " + bar.getVolume());
		bar= m_bars.get(2);
		assertEquals("5000.25 5000.25 5000.25 5000.25 9", bar.getOpen() + " " + bar.getHigh() + " " + bar.getLow() + " " + bar.getClose() + " " + bar.getVolume());
		// The router keeps the latest bar it published.
		assertEquals(bar, m_router.getLastItem());
	}

	@Test
	public void negativeCountsEmptyAndShortBarsAreDroppedAndLiveBarsWaitForTheHistory() throws Exception
	{
		// All three bars at time 0 are expected to be dropped without reaching the observer.
		m_router.queueRawBar(0, bits(0, 4, 0, 1, -1, 32, 20000, 31, 1, 1, 5, 16));
		m_router.queueRawBar(0, bits(0, 4, 1, 1, 0, 8, 0, 31, 1, 1, 0, 16));
		m_router.queueRawBar(0, bits(0, 4, 1, 1));
		// From here live bars are held until history arrives, so the bar queued at 30000 must come
		// out only after the history item.
		m_router.startAwaitingHistorical();
		m_router.queueRawBar(30000, bits(0, 4, 1, 1, 1, 8, 20004, 31, 1, 1, 1, 16));
		HighLowDataItem history= new HighLowDataItem(1, 1, 1, 1, 1, 1, 1, 1, new java.util.Date(25000), new java.util.Date(30000),
			new java.util.Date(30000), false, 5000, 5000, 0);
		m_router.onHistoricalData(Arrays.asList(history));
		waitForBars(2);
		// Exactly two bars means the three earlier ones never arrived.
		assertEquals(2, m_bars.size());
		assertEquals(history, m_bars.get(0));
		assertEquals(5001.0, m_bars.get(1).getOpen(), 0);
	}
}
