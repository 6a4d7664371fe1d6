package jfix;

import jclient.ValueHolder;

/**
 * The cancel of an order (35=F): the id of the order to cancel (41) and its contract (6008).
 */
public class CancelRequest extends FixRequestBase
{
	private final ValueHolder m_order;

	public CancelRequest(ValueHolder order)
	{
		m_order= order;
	}

	@Override
	public void encodeFields(StringBuilder buf, char version)
	{
		FixWriter.append(buf, 41, m_order.getId());
		FixWriter.append(buf, 6008, m_order.getContractId());
	}
}
