package feature.selector;

/** The features a user can have switched on, by their settings key. */
public enum FeatureIds
{
	NEWS_FEED("feature.newsFeed");

	private final String m_key;

	FeatureIds(String key)
	{
		m_key= key;
	}

	public String getKey()
	{
		return m_key;
	}
}
