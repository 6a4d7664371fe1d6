/*
 * Keeps pages in registration order and returns, as a new array, those a filter accepts, in that
 * order; the array is empty when none match.
 */
package jclient;

import java.util.ArrayList;
import java.util.List;

import trader.tab.AttachedEntry;
import trader.tab.EntryFilter;

/**
 * The pages of the program, in the order they were opened.
 */
public class PageRegistry
{
	private final List<AttachedEntry> m_pages= new ArrayList<AttachedEntry>();

	public synchronized void register(AttachedEntry page)
	{
		m_pages.add(page);
	}

	public synchronized AttachedEntry[] find(EntryFilter filter)
	{
		List<AttachedEntry> found= new ArrayList<AttachedEntry>();
		for(AttachedEntry page : m_pages)
		{
			// A page registered twice is returned twice.
			if(filter.accept(page))
				found.add(page);
		}
		return found.toArray(new AttachedEntry[found.size()]);
	}
}
