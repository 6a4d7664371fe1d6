/*
 * Holds one dividend's fixed values: a schedule sorts payments by the ex date getter and sums the
 * amount getter, while the other fields only show up in the text form its log uses.
 */
package feature.dividends;

import optionmodel.Expiry;

/** One dividend: its amount, ex date, pay and record dates, currency, and whether it is a special one. */
public class DividendPayment
{
	private final double m_amount;
	private final Expiry m_exDate;
	private final Expiry m_payDate;
	private final Expiry m_recordDate;
	private final String m_currency;
	private final boolean m_special;

	public DividendPayment(double amount, Expiry exDate, Expiry payDate, Expiry recordDate, String currency, boolean special)
	{
		m_amount= amount;
		m_exDate= exDate;
		m_payDate= payDate;
		m_recordDate= recordDate;
		m_currency= currency;
		m_special= special;
	}

	public double getAmount()
	{
		return m_amount;
	}

	public Expiry getExDate()
	{
		return m_exDate;
	}

	@Override
	public String toString()
	{
		// Parts that are null or false are dropped, so 2.5 in USD with only an ex date reads "2.5
		// USD ex" followed by the ex date's own text.
		return m_amount + (m_currency == null ? "" : " " + m_currency) + " ex " + m_exDate + (m_payDate == null ? "" : " paid " + m_payDate)
			+ (m_recordDate == null ? "" : " record " + m_recordDate) + (m_special ? " (special)" : "");
	}
}
