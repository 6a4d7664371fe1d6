package feature.rss;

/** One window's news subscription for a contract; destroy ends it. */
public class FeedSubscription
{
	private final NewsAggregator m_aggregator;

	FeedSubscription(NewsAggregator aggregator)
	{
		m_aggregator= aggregator;
	}

	public void destroy()
	{
		m_aggregator.remove(this);
	}
}
