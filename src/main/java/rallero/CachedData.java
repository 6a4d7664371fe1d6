package rallero;

import cybezo.data.cache.CacheEntry;

import solleza.data.HighLowDataSeries;

import jutils.SourceRef;

/**
 * The cached bars of one data request: loaded once its history has come, covering the time from
 * its first bar's start to its last bar's end.
 */
public class CachedData extends CacheEntry
{
	private final HighLowDataSeries m_series;

	public CachedData(SourceRef source, HighLowDataSeries series)
	{
		super(source);
		m_series= series;
	}

	public HighLowDataSeries getSeries()
	{
		return m_series;
	}

	public boolean isLoaded()
	{
		return !isLoading() && !isFailed() && m_series.getItemCount() > 0;
	}

	public boolean covers(long time)
	{
		int count= m_series.getItemCount();
		return count > 0 && m_series.getItem(0).getStartTime() <= time && time < m_series.getItem(count - 1).getEndDate().getTime();
	}

	/** The end of the last bar; 0 without bars. */
	public long getEndTime()
	{
		int count= m_series.getItemCount();
		return count == 0 ? 0 : m_series.getItem(count - 1).getEndDate().getTime();
	}

	/** The start of the first bar; 0 without bars. */
	public long getStartTime()
	{
		return m_series.getItemCount() == 0 ? 0 : m_series.getItem(0).getStartTime();
	}
}
