package optionmodel.order;

import jclient.ValueHandle;

/**
 * A contract a hedge order can trade, as its cells offer it; one not resolved yet has only its name.
 */
public class HedgeContract
{
	private final ValueHandle m_contract;
	private final String m_name;

	public HedgeContract(ValueHandle contract)
	{
		m_contract= contract;
		m_name= contract.getSymbol();
	}

	public HedgeContract(String name)
	{
		m_contract= ValueHandle.EMPTY;
		m_name= name;
	}

	public int getId()
	{
		return m_contract.getConid();
	}

	public ValueHandle getValue()
	{
		return m_contract;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof HedgeContract && ((HedgeContract) other).getId() == getId() && ((HedgeContract) other).m_name.equals(m_name);
	}

	@Override
	public int hashCode()
	{
		return getId();
	}

	@Override
	public String toString()
	{
		return ValueHandle.isEmpty(m_contract) ? m_name : ValueHandle.describe(m_contract);
	}
}
