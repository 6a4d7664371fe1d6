package jfix;

/**
 * The fields that describe a contract in a contract-details request; unset fields are not sent.
 */
public class ContractBase extends FixRequestBase
{
	protected String m_symbol;
	protected SecType m_secType;
	protected String m_exchange;
	protected String m_currency;
	protected String m_expiry;
	protected float m_strike;
	protected Right m_right;
	protected int m_conId;
	protected int m_underlyingId;
	protected boolean m_exact;

	/** Symbol 55, security type 167, exchange 207, currency 15, expiry 200, strike 202, right 201, conid 6008, underlying conid 6010, exact symbol 6012. */
	@Override
	public void encodeFields(StringBuilder buf, char version)
	{
		FixWriter.append(buf, 55, m_symbol);
		if(m_secType != null)
			FixWriter.append(buf, 167, m_secType.getCode());
		FixWriter.append(buf, 207, m_exchange);
		FixWriter.append(buf, 15, m_currency);
		FixWriter.append(buf, 200, m_expiry);
		if(m_strike != 0)
			FixWriter.append(buf, 202, Float.toString(m_strike));
		if(m_right != null)
			FixWriter.append(buf, 201, String.valueOf(m_right.getCode()));
		if(m_conId != 0)
			FixWriter.append(buf, 6008, m_conId);
		if(m_underlyingId != 0)
			FixWriter.append(buf, 6010, m_underlyingId);
		if(m_exact)
			FixWriter.append(buf, 6012, "Y");
	}

	@Override
	public String toString()
	{
		return m_symbol + " " + m_secType + " " + m_exchange;
	}
}
