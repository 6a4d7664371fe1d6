package jalrorio;

import jfix.OrderSide;

/**
 * A leg of a combination contract: the contract, its ratio, its side and the exchange it trades on.
 */
public class ContractLeg
{
	private final int m_conid;
	private final int m_ratio;
	private final OrderSide m_side;
	private final String m_exchange;

	public ContractLeg(int conid, int ratio, OrderSide side, String exchange)
	{
		m_conid= conid;
		m_ratio= ratio;
		m_side= side;
		m_exchange= exchange;
	}

	/** The leg's contract id. */
	public int getId()
	{
		return m_conid;
	}

	public int getRatio()
	{
		return m_ratio;
	}

	public OrderSide getSide()
	{
		return m_side;
	}

	public String getExchange()
	{
		return m_exchange;
	}
}
