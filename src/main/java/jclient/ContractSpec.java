package jclient;

import jfix.ContractBase;
import jfix.Right;
import jfix.SecType;

/**
 * A contract-details request built field by field.
 */
public class ContractSpec extends ContractBase
{
	public void setSymbol(String symbol)
	{
		m_symbol= symbol;
	}

	public void setSecType(SecType secType)
	{
		m_secType= secType;
	}

	public void setExchange(String exchange)
	{
		m_exchange= exchange;
	}

	public void setCurrency(String currency)
	{
		m_currency= currency;
	}

	public void setExpiry(String expiry)
	{
		m_expiry= expiry;
	}

	public void setStrike(float strike)
	{
		m_strike= strike;
	}

	public void setRight(Right right)
	{
		m_right= right;
	}

	public void setConId(int conId)
	{
		m_conId= conId;
	}

	public void setUnderlyingId(int underlyingId)
	{
		m_underlyingId= underlyingId;
	}

	/** Only contracts with exactly this symbol; otherwise symbols that start with it. */
	public void setExact(boolean exact)
	{
		m_exact= exact;
	}
}
