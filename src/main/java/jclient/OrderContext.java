package jclient;

import belvalio.OrderDefault;

/**
 * What new orders are made with: the account they are for and the presets of their security types.
 */
public class OrderContext
{
	private final String m_account;

	public OrderContext(String account)
	{
		m_account= account;
	}

	public String getAccount()
	{
		return m_account;
	}

	/** A copy of the presets of the contract's security type. */
	public OrderDefault getDefaults(ValueHandle contract)
	{
		return ClientContext.getInstance().getOrderManager().getDefaultsContext().get(contract.getSecType().getCode()).copy();
	}
}
