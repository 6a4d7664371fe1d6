/*
 * Holds one news subscription's contract and request id for NewsAggregator. destroy asks the
 * aggregator to drop it, which sends the unsubscribe request only while the subscription is still
 * registered.
 */
package feature.rss;

import jclient.ValueHandle;

/** One window's news subscription for a contract; destroy ends it. */
public class FeedSubscription
{
	private final NewsAggregator m_aggregator;
	private final ValueHandle m_contract;
	private final String m_requestId;

	FeedSubscription(NewsAggregator aggregator, ValueHandle contract, String requestId)
	{
		m_aggregator= aggregator;
		m_contract= contract;
		m_requestId= requestId;
	}

	ValueHandle getContract()
	{
		return m_contract;
	}

	String getRequestId()
	{
		return m_requestId;
	}

	public void destroy()
	{
		m_aggregator.remove(this);
	}
}
