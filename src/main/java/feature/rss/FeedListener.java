package feature.rss;

import java.util.Set;

/** Hears the ids of news articles about a subscribed contract. */
public interface FeedListener
{
	void onNews(Set newsIds);
}
