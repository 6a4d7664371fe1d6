package jfix;

/** A contract by its id and the exchange it is wanted on. */
public class ConidExchangePair
{
	private final int m_conid;
	private final String m_exchange;
	private final String m_secType;
	private boolean m_transient;

	public ConidExchangePair(int conid, String exchange)
	{
		this(conid, exchange, null);
	}

	public ConidExchangePair(int conid, String exchange, String secType)
	{
		m_conid= conid;
		m_exchange= exchange;
		m_secType= secType;
	}

	public int getConid()
	{
		return m_conid;
	}

	public String getExchange()
	{
		return m_exchange;
	}

	/** A transient pair is looked up for one window and not kept in the contract cache. */
	public void setTransient(boolean value)
	{
		m_transient= value;
	}

	public boolean isTransient()
	{
		return m_transient;
	}

	/** The same contract on the same exchange. */
	@Override
	public boolean equals(Object other)
	{
		return other instanceof ConidExchangePair && ((ConidExchangePair)other).m_conid == m_conid
			&& java.util.Objects.equals(((ConidExchangePair)other).m_exchange, m_exchange);
	}

	@Override
	public int hashCode()
	{
		return m_conid;
	}

	@Override
	public String toString()
	{
		return m_conid + "@" + m_exchange + (m_secType == null ? "" : " " + m_secType);
	}
}
