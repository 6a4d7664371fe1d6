package trader.option.combo;

import java.util.Collections;
import java.util.List;

import jclient.ValueHandle;

import jalrorio.ContractLeg;

import jfix.OrderSide;

/**
 * A leg of the combo being built: its option (null until chosen), ratio and side, the options it can be chosen
 * from, and whether another leg has the same option.
 */
public class ComboLeg
{
	private ValueHandle security;
	private final int initialQuantity;
	private int quantity;
	private OrderSide side = OrderSide.BUY;
	private boolean duplicate;
	private List candidates = Collections.emptyList();

	public ComboLeg(ValueHandle security, int quantity)
	{
		this.security = security;
		this.initialQuantity = quantity;
		this.quantity = quantity;
	}

	public ValueHandle getSecurity()
	{
		return security;
	}

	public void setSecurity(ValueHandle security)
	{
		this.security = security;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}

	public OrderSide getSide()
	{
		return side;
	}

	public void setSide(OrderSide side)
	{
		this.side = side;
	}

	public boolean isDuplicate()
	{
		return duplicate;
	}

	public void setDuplicate(boolean duplicate)
	{
		this.duplicate = duplicate;
	}

	/** Rows that only show in the table, such as the add-leg row, are not edited. */
	public boolean isLocked()
	{
		return false;
	}

	/** The option definitions (jsecdef.SecDef) the leg's option can be chosen from. */
	public List getCandidates()
	{
		return candidates;
	}

	public void setCandidates(List candidates)
	{
		this.candidates = candidates;
	}

	/** The leg takes its starting ratio again. */
	public void reset()
	{
		quantity = initialQuantity;
	}

	public ContractLeg toContractLeg()
	{
		return new ContractLeg(security.getConid(), quantity, side, security.getExchange());
	}
}
