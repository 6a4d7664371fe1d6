package scanner.sidecar;

import java.util.ArrayList;
import java.util.List;

/**
 * The sidecars open in the main window.
 */
public class SidecarRegistry
{
	private final List<TemplateEntry> m_entries= new ArrayList<TemplateEntry>();

	public synchronized List<TemplateEntry> getEntries()
	{
		return new ArrayList<TemplateEntry>(m_entries);
	}

	synchronized void add(TemplateEntry entry)
	{
		m_entries.add(entry);
	}

	/** Closes the sidecar and forgets it. */
	public void remove(TemplateEntry entry)
	{
		synchronized (this)
		{
			if (!m_entries.remove(entry))
				return;
		}
		entry.close();
	}
}
