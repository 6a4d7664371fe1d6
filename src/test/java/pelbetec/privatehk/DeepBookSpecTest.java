/*
 * Checks MarketDepthBuilder.build, which turns the comma-separated deep-book text into depth
 * entries and snaps each price onto the increment grid given as its last argument; text that
 * breaks the spec throws IllegalArgumentException.
 */
package pelbetec.privatehk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

import jccp.DepthUpdate;
import jclient.ValueHandle;
import jclient.record.MarketDepthBuilder;
import jfix.SecType;
import talnozo.MarketRule;

/** The deep book spec (ib|ub|is/level/size@price). */
public class DeepBookSpecTest
{
	private static final ValueHandle HANDLE= new ValueHandle("IBM", 8314, SecType.STK, "SMART", "NYSE", "USD", null, MarketRule.DEFAULT_RULE);

	@Test
	public void entriesAreReadWithOptionalSlashAndPricesOnTheIncrementGrid()
	{
		// With increment 0.01, 96.82000000000001 becomes 96.82 and 96.8125 becomes 96.81; trailing
		// slashes and the space after a comma are accepted.
		List<DepthUpdate.Entry> entries= MarketDepthBuilder.build(HANDLE, "ib/0/3@96.82000000000001/, ub/1/6@96.83,is/2/35@96.8125/,ds/0/0@0", 0.01).getEntries();
		assertEquals(4, entries.size());
		assertEquals("ib/0/3@96.82", entries.get(0).toString());
		assertEquals('u', entries.get(1).operation);
		assertEquals('s', entries.get(2).side);
		assertEquals(2, entries.get(2).level);
		assertEquals(35, entries.get(2).size);
		assertEquals(96.81, entries.get(2).price, 1e-9);
		// With increment 0.25, 100.3 snaps to 100.25, the nearest grid price.
		assertEquals(100.25, MarketDepthBuilder.build(HANDLE, "ib/0/1@100.3", 0.25).getEntries().get(0).price, 1e-9);
	}

	@Test
	public void malformedEntriesAreRefused()
	{
		// Each string breaks one part: an unknown operation or side letter, a missing price or
		// size, a non-numeric level or price, a negative level, text after the last slash, or
		// nothing at all.
		for(String bad : new String[] { "xb/0/1@10", "ix/0/1@10", "ib/0/1", "ib/0@10", "ib/a/1@10", "ib/0/1@ten", "ib/-1/1@10", "ib/0/1@10/x", "" })
		{
			try
			{
				MarketDepthBuilder.build(HANDLE, bad, 0.01);
				fail("accepted: " + bad);
			}
			catch(IllegalArgumentException expected)
			{
			}
		}
	}
}
