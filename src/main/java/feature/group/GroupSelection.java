package feature.group;

import jclient.ValueHandle;
import jclient.ValueHolder;

/**
 * What a window of a group selected: a contract, or an order line with its contract.
 */
public class GroupSelection
{
	private final ValueHandle m_contract;
	private final ValueHolder m_order;

	public GroupSelection(ValueHandle contract, ValueHolder order)
	{
		m_contract= contract;
		m_order= order;
	}

	public ValueHandle getContract()
	{
		return m_contract;
	}

	/** Null when a contract was selected. */
	public ValueHolder getOrder()
	{
		return m_order;
	}
}
