package jclient;

import jccp.MarketDataType;

/**
 * A row of a quote table: the contract it shows.
 */
public class TableRow
{
	private final ValueHandle m_valueHandle;

	public TableRow(ValueHandle valueHandle)
	{
		m_valueHandle= valueHandle;
	}

	public ValueHandle getValueHandle()
	{
		return m_valueHandle;
	}

	/** A row with a contract; rows that a table model makes itself have none. */
	public boolean isInstrumentRow()
	{
		return m_valueHandle != null;
	}

	/** A row of a contract is no cash balance; cash rows say so themselves. */
	public boolean isCashRow()
	{
		return false;
	}

	/** Currency rows say so themselves. */
	public boolean isCurrencyRow()
	{
		return false;
	}

	public String getSymbol()
	{
		return m_valueHandle.getSymbol();
	}

	/** The kind of market data the row shows: the top of the book. */
	public MarketDataType getDataKey()
	{
		return MarketDataType.TOP;
	}
}
