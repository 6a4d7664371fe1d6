package feature.rss;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import feature.lh.FeatureUpdate;

import generictick.TickTypes;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;

/**
 * Keeps the windows' news subscriptions, with the listener of each: each asks the back-end for the
 * contract's news ticks (35=NS), whose articles (35=NW) go to the contract's news tick listeners and
 * to the subscription's listener.
 */
public class NewsAggregator
{
	private final Map<FeedSubscription, FeedListener> m_subscriptions= new HashMap<FeedSubscription, FeedListener>();
	private final Map<String, FeatureUpdate> m_articles= new ConcurrentHashMap<String, FeatureUpdate>();
	private final AtomicInteger m_nextId= new AtomicInteger();

	public synchronized FeedSubscription subscribe(ValueHandle contract, AggregatorSource source, FeedListener listener)
	{
		FeedSubscription subscription= new FeedSubscription(this, contract, "news" + m_nextId.incrementAndGet());
		m_subscriptions.put(subscription, listener);
		send(subscription, "1");
		return subscription;
	}

	synchronized void remove(FeedSubscription subscription)
	{
		if(m_subscriptions.remove(subscription) != null)
			send(subscription, "2");
	}

	/** The article of a news tick by its id (292): its time and text; null when none came. */
	public FeatureUpdate getArticle(String newsId)
	{
		return m_articles.get(newsId);
	}

	/** A news tick: request id 262, article id 292, time 60, headline 58 and text 6501. */
	public void onNewsTick(FixMessage message)
	{
		FeedSubscription subscription= null;
		FeedListener listener= null;
		synchronized(this)
		{
			for(Map.Entry<FeedSubscription, FeedListener> entry : m_subscriptions.entrySet())
			{
				if(entry.getKey().getRequestId().equals(message.get(262)))
				{
					subscription= entry.getKey();
					listener= entry.getValue();
				}
			}
		}
		if(subscription == null)
			return;
		String newsId= message.get(292);
		m_articles.put(newsId, new FeatureUpdate(Long.parseLong(message.get(60)), message.get(6501)));
		subscription.getContract().getTickSource().fire(subscription.getContract(), TickTypes.NEWS, message.get(58));
		listener.onNews(Collections.singleton(newsId));
	}

	private void send(final FeedSubscription subscription, final String type)
	{
		ClientContext.getInstance().sendRequest(new Request("NS", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.appendValue(buf, 262, subscription.getRequestId());
				FixWriter.appendValue(buf, 6008, String.valueOf(subscription.getContract().getConid()));
				FixWriter.appendValue(buf, 263, type);
			}
		}, '1'));
	}
}
