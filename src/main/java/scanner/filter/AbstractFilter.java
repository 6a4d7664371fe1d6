package scanner.filter;

import scanner.AdvancedFilter;
import scanner.Scan;

/**
 * A filter of a scan on one field, known by its key; the scan applies it while its advanced filter
 * holds it.
 */
public abstract class AbstractFilter
{
	private final String m_key;

	protected AbstractFilter(String key)
	{
		m_key= key;
	}

	/** The code of the field filtered. */
	public String getKey()
	{
		return m_key;
	}

	public boolean isActive(Scan scan)
	{
		return scan.getAdvancedFilter().get(m_key) != null;
	}

	public void removeFrom(AdvancedFilter filter)
	{
		filter.remove(m_key);
	}

	public void addTo(AdvancedFilter filter)
	{
		filter.put(m_key, copy());
	}

	/** Whether the row value passes the filter. */
	public abstract boolean accepts(double value);

	/** The filter as the scan request writes it. */
	public abstract String encode();

	public abstract AbstractFilter copy();
}
