package jclient;

import java.awt.Component;

import belvalio.OrderDefault;

import jibtypes.OrderType;

import trader.order.OrderOrigin;

/**
 * Who creates an order and how: its origin, the window it comes from and the presets it takes.
 */
public class OrderCreator
{
	private final OrderOrigin m_origin;
	private OrderDefault m_settings;
	private Component m_owner;
	private OrderType m_orderType= OrderType.NONE;
	private boolean m_modify;
	private boolean m_silent;
	private boolean m_conflictResolved;
	private ValueHandle m_contract= ValueHandle.EMPTY;
	private boolean m_transmit= true;
	private boolean m_activate= true;

	public OrderCreator(OrderOrigin origin)
	{
		m_origin= origin;
	}

	/** The creator of an order line: its presets, its type and the window it shows in. */
	public static OrderCreator forOrder(ValueHolder order, Component owner)
	{
		OrderCreator creator= new OrderCreator(order.getOrigin());
		creator.m_settings= order.getOrderDefault();
		creator.m_orderType= order.getOrderType();
		creator.m_owner= owner;
		creator.m_modify= order.isTransmitted();
		return creator;
	}

	public static boolean isAttached(OrderCreator creator)
	{
		return creator.m_origin == OrderOrigin.ATTACHED;
	}

	public OrderOrigin getOrigin()
	{
		return m_origin;
	}

	public OrderDefault getSettings()
	{
		return m_settings;
	}

	public Component getOwner()
	{
		return m_owner;
	}

	public OrderType getOrderType()
	{
		return m_orderType;
	}

	public String getStrategy()
	{
		return m_settings.getAlgoStrategy();
	}

	public boolean isModify()
	{
		return m_modify;
	}

	public boolean isBasket()
	{
		return m_origin == OrderOrigin.BASKET;
	}

	public boolean isSilent()
	{
		return m_silent;
	}

	public void setSilent(boolean silent)
	{
		m_silent= silent;
	}

	/** The user already saw the conflicts with the presets and went on. */
	public boolean isConflictResolved()
	{
		return m_conflictResolved;
	}

	public void setConflictResolved(boolean conflictResolved)
	{
		m_conflictResolved= conflictResolved;
	}

	/** The contract of the order to make; EMPTY when the caller gives it. */
	public ValueHandle getContract()
	{
		return m_contract;
	}

	public void setContract(ValueHandle contract)
	{
		m_contract= contract;
	}

	/** The order goes to the back-end as soon as it is made. */
	public boolean isTransmit()
	{
		return m_transmit;
	}

	public void setTransmit(boolean transmit)
	{
		m_transmit= transmit;
	}

	public void setActivate(boolean activate)
	{
		m_activate= activate;
	}
}
