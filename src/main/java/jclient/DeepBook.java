package jclient;

import java.util.ArrayList;
import java.util.List;

import jccp.DepthUpdate;

import jutils.Logger;

/**
 * A contract's deep book: the bid and ask levels, best first. An entry that names a level the book does not
 * have is bad data: it is logged and skipped.
 */
public class DeepBook
{
	private final String m_symbol;
	private final List<DepthUpdate.Entry> m_bids= new ArrayList<DepthUpdate.Entry>();
	private final List<DepthUpdate.Entry> m_asks= new ArrayList<DepthUpdate.Entry>();

	public DeepBook(String symbol)
	{
		m_symbol= symbol;
	}

	/** Returns the number of entries skipped as bad data. */
	public synchronized int apply(DepthUpdate update)
	{
		int bad= 0;
		for(DepthUpdate.Entry entry : update.getEntries())
		{
			List<DepthUpdate.Entry> side= entry.side == 'b' ? m_bids : m_asks;
			boolean insert= entry.operation == 'i';
			if(entry.level > side.size() || !insert && entry.level == side.size())
			{
				Logger.warning("Bad deep data for " + m_symbol + ": " + entry + " (book side has " + side.size() + " levels)");
				bad++;
			}
			else if(insert)
				side.add(entry.level, entry);
			else if(entry.operation == 'u')
				side.set(entry.level, entry);
			else
				side.remove(entry.level);
		}
		Logger.info("Deep book " + m_symbol + ": " + m_bids + " / " + m_asks);
		return bad;
	}

	public synchronized List<DepthUpdate.Entry> getBids()
	{
		return new ArrayList<DepthUpdate.Entry>(m_bids);
	}

	public synchronized List<DepthUpdate.Entry> getAsks()
	{
		return new ArrayList<DepthUpdate.Entry>(m_asks);
	}
}
