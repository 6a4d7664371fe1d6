package jfix;

import jclient.ValueHandle;

/**
 * A contract as other programs of the user read it: its id and, where chosen, its exchange, written "conid@exchange".
 */
public class FixContract
{
	private final int m_conid;
	private final String m_exchange;

	/** With the exchange, the contract as the row routes it; without, the contract alone. */
	public FixContract(ValueHandle handle, boolean withExchange)
	{
		this(handle.getConid(), withExchange ? handle.getExchange() : null);
	}

	private FixContract(int conid, String exchange)
	{
		m_conid= conid;
		m_exchange= exchange == null || exchange.isEmpty() ? null : exchange;
	}

	public String getConidEx()
	{
		return m_exchange == null ? String.valueOf(m_conid) : m_conid + "@" + m_exchange;
	}

	/** Reads "conid" or "conid@exchange"; a bad id throws NumberFormatException. */
	public static FixContract fromConidEx(String conidEx)
	{
		int at= conidEx.indexOf('@');
		return at < 0 ? new FixContract(Integer.parseInt(conidEx.trim()), null) : new FixContract(Integer.parseInt(conidEx.substring(0, at).trim()), conidEx.substring(at + 1).trim());
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof FixContract && ((FixContract)other).getConidEx().equals(getConidEx());
	}

	@Override
	public int hashCode()
	{
		return getConidEx().hashCode();
	}
}
