package jaccount;

import jclient.TableRow;
import jclient.ValueHandle;

/**
 * A position of an account in one contract: its quantity, the contract's price and the position's value in dollars.
 */
public class PositionRow extends TableRow
{
	private final String m_account;
	private final int m_quantity;
	private final double m_price;
	private final double m_value;

	public PositionRow(String account, ValueHandle handle, int quantity, double price, double value)
	{
		super(handle);
		m_account= account;
		m_quantity= quantity;
		m_price= price;
		m_value= value;
	}

	public String getAccountCode()
	{
		return m_account;
	}

	public int getQuantity()
	{
		return m_quantity;
	}

	public double getPrice()
	{
		return m_price;
	}

	public double getValue()
	{
		return m_value;
	}
}
