package optionmodel.order;

import jclient.ValueHandle;

/**
 * An order of the option model: the option contract it trades.
 */
public class OptionOrder
{
	private final ValueHandle m_contract;

	public OptionOrder(ValueHandle contract)
	{
		m_contract= contract;
	}

	public ValueHandle getContract()
	{
		return m_contract;
	}
}
