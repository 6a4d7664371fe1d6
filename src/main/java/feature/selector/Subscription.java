package feature.selector;

/** A subscription to a selector's data; unsubscribe ends it. */
public class Subscription
{
	private final Runnable m_cancel;

	Subscription(Runnable cancel)
	{
		m_cancel= cancel;
	}

	public void unsubscribe()
	{
		m_cancel.run();
	}
}
