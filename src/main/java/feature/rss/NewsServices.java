package feature.rss;

/** The news services of the session. */
public class NewsServices
{
	private final NewsAggregator m_aggregator= new NewsAggregator();

	public NewsAggregator getAggregator()
	{
		return m_aggregator;
	}
}
