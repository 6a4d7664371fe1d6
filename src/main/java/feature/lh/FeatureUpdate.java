package feature.lh;

/**
 * A feature that belongs on a chart's series at a time, such as a news headline.
 */
public class FeatureUpdate
{
	private final long m_time;
	private final String m_text;

	public FeatureUpdate(long time, String text)
	{
		m_time= time;
		m_text= text;
	}

	public long getTime()
	{
		return m_time;
	}

	public String getText()
	{
		return m_text;
	}
}
