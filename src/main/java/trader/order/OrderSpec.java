package trader.order;

import jclient.ValueHandle;

import jibtypes.OrderType;

/**
 * What an order is to be: its contract, side, size, type and limit price.
 */
public class OrderSpec
{
	private final ValueHandle m_contract;
	private final char m_side;
	private final int m_quantity;
	private final OrderType m_orderType;
	private final double m_limitPrice;

	public OrderSpec(ValueHandle contract, char side, int quantity, OrderType orderType, double limitPrice)
	{
		m_contract= contract;
		m_side= side;
		m_quantity= quantity;
		m_orderType= orderType;
		m_limitPrice= limitPrice;
	}

	public ValueHandle getContract()
	{
		return m_contract;
	}

	public char getSide()
	{
		return m_side;
	}

	public int getQuantity()
	{
		return m_quantity;
	}

	public OrderType getOrderType()
	{
		return m_orderType;
	}

	/** Double.MAX_VALUE for none. */
	public double getLimitPrice()
	{
		return m_limitPrice;
	}
}
