package jfix;

/**
 * The account a request is made for; its code is sent with market-data requests.
 */
public class Account
{
	private final String m_code;
	private final boolean m_alternateExchange;

	public Account(String code, boolean alternateExchange)
	{
		m_code= code;
		m_alternateExchange= alternateExchange;
	}

	public String getCode()
	{
		return m_code;
	}

	public boolean usesAlternateExchange()
	{
		return m_alternateExchange;
	}

	/** The account with its code trimmed and upper-cased, as the back-end keys accounts. */
	public Account normalize()
	{
		String code= m_code.trim().toUpperCase();
		return code.equals(m_code) ? this : new Account(code, m_alternateExchange);
	}
}
