package jclient;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out ids that are unique in the session. */
public class IdSource
{
	private final AtomicInteger m_next= new AtomicInteger(1);

	public int next()
	{
		return m_next.getAndIncrement();
	}
}
