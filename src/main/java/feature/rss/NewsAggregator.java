package feature.rss;

import java.util.HashMap;
import java.util.Map;

import jclient.ValueHandle;

/** Keeps the windows' news subscriptions, with the listener of each. */
public class NewsAggregator
{
	private final Map<FeedSubscription, FeedListener> m_subscriptions= new HashMap<FeedSubscription, FeedListener>();

	public synchronized FeedSubscription subscribe(ValueHandle contract, AggregatorSource source, FeedListener listener)
	{
		FeedSubscription subscription= new FeedSubscription(this);
		m_subscriptions.put(subscription, listener);
		return subscription;
	}

	synchronized void remove(FeedSubscription subscription)
	{
		m_subscriptions.remove(subscription);
	}
}
