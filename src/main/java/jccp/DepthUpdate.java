package jccp;

import java.util.ArrayList;
import java.util.List;

/** Changes to a contract's deep book: inserts, updates and deletes of levels on the bid or ask side. */
public class DepthUpdate
{
	private final List<Entry> m_entries= new ArrayList<Entry>();

	public void add(Entry entry)
	{
		m_entries.add(entry);
	}

	public List<Entry> getEntries()
	{
		return m_entries;
	}

	/** One change: operation i(nsert), u(pdate) or d(elete); side b(id) or s (ask); level from 0. */
	public static class Entry
	{
		public final char operation;
		public final char side;
		public final int level;
		public final int size;
		public final double price;

		public Entry(char operation, char side, int level, int size, double price)
		{
			this.operation= operation;
			this.side= side;
			this.level= level;
			this.size= size;
			this.price= price;
		}

		@Override
		public String toString()
		{
			return "" + operation + side + "/" + level + "/" + size + "@" + price;
		}
	}
}
