/*
 * Holds one account's cash in one currency as a table row without a value handle. getSymbol
 * returns the currency code, and isCashRow answers true so table code can tell it from position
 * rows.
 */
package jaccount;

import jclient.TableRow;
import jclient.ValueHandle;

/**
 * The cash balance of an account in one currency.
 */
public class CashRow extends TableRow
{
	private final String m_account;
	private final String m_currency;
	private final double m_amount;

	public CashRow(String account, String currency, double amount)
	{
		super((ValueHandle) null);
		m_account= account;
		m_currency= currency;
		m_amount= amount;
	}

	public String getAccountCode()
	{
		return m_account;
	}

	public double getAmount()
	{
		return m_amount;
	}

	@Override
	public boolean isCashRow()
	{
		return true;
	}

	@Override
	public String getSymbol()
	{
		return m_currency;
	}
}
