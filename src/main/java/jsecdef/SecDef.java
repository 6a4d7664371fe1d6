package jsecdef;

import jclient.MarketDataManager;
import jclient.ValueHandle;

import jfix.FixMessage;
import jfix.SecType;

/**
 * One contract of a contract-details reply, with the fields of its message.
 */
public class SecDef implements Definition
{
	private final FixMessage m_message;

	public SecDef(FixMessage message)
	{
		m_message= message;
	}

	@Override
	public int getConid()
	{
		return m_message.getInt(6008);
	}

	@Override
	public int getUnderlyingConid()
	{
		return m_message.get(6010) == null ? 0 : m_message.getInt(6010);
	}

	public SecType getSecType()
	{
		return SecType.forCode(m_message.get(167));
	}

	/** The back-end marks contracts that cannot be traded here (tag 6013=Y). */
	public boolean isExcluded()
	{
		return "Y".equals(m_message.get(6013));
	}

	/** Symbol, security type, expiry, strike, right and exchange, as far as the contract has them. */
	@Override
	public String getDescription()
	{
		StringBuilder text= new StringBuilder(m_message.get(55));
		for(int tag : new int[] { 167, 200, 202, 201, 207, 15 })
		{
			if(m_message.get(tag) != null)
				text.append(' ').append(m_message.get(tag));
		}
		return text.toString();
	}

	@Override
	public ValueHandle createHandle()
	{
		return MarketDataManager.toHandle(m_message);
	}

	@Override
	public String toString()
	{
		return getDescription();
	}
}
