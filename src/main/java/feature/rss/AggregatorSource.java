package feature.rss;

/** The window kinds that subscribe to the news aggregator. */
public enum AggregatorSource
{
	CHARTS
}
