package veldaren.wintab;

import java.util.ArrayList;
import java.util.List;

/**
 * What a wintab holds: its entries; destroy detaches them all.
 */
public class WintabContent
{
	private final List<WintabEntry> m_entries= new ArrayList<WintabEntry>();

	void add(WintabEntry entry)
	{
		m_entries.add(entry);
	}

	void remove(WintabEntry entry)
	{
		m_entries.remove(entry);
	}

	public void destroy()
	{
		for(WintabEntry entry : new ArrayList<WintabEntry>(m_entries))
			entry.detach(null);
	}
}
