package jfix;

import java.util.concurrent.atomic.AtomicInteger;

/** Contracts looked up together; the set's id ties the answers to the request. */
public class PairSet extends ArConidExchangePair
{
	private static final AtomicInteger s_nextId= new AtomicInteger(1);

	private final String m_id;

	public PairSet(String origin)
	{
		m_id= origin + s_nextId.getAndIncrement();
	}

	public String getId()
	{
		return m_id;
	}
}
