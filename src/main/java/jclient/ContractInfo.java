package jclient;

import jutils.ChangeNotifier;

/**
 * What the back-end tells of a contract beyond its definition; listeners hear when it changed.
 */
public class ContractInfo
{
	private final ChangeNotifier m_changeNotifier= new ChangeNotifier();
	private volatile boolean m_blockTrades;

	/** Trades of the contract are reported as blocks above a size (the time and sales service tells). */
	public boolean supportsBlockTrades()
	{
		return m_blockTrades;
	}

	public void setBlockTrades(boolean blockTrades)
	{
		m_blockTrades= blockTrades;
	}

	public ChangeNotifier getChangeNotifier()
	{
		return m_changeNotifier;
	}
}
