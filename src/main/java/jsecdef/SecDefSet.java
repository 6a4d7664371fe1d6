package jsecdef;

import java.util.ArrayList;
import java.util.List;

import jclient.ValueHandle;

/**
 * The security definitions of an underlying's futures and options, one row per contract.
 */
public class SecDefSet
{
	private final ValueHandle m_underlying;
	private final List<SecDefRow> m_rows= new ArrayList<SecDefRow>();

	public SecDefSet(ValueHandle underlying)
	{
		m_underlying= underlying;
	}

	public ValueHandle getUnderlying()
	{
		return m_underlying;
	}

	public void add(ValueHandle contract)
	{
		m_rows.add(new SecDefRow(contract));
	}

	public List<SecDefRow> getRows()
	{
		return m_rows;
	}
}
