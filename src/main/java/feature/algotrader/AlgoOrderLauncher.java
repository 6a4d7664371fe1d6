package feature.algotrader;

import jclient.ClientContext;
import jclient.ValueHolder;

import jutils.Logger;

/**
 * Starts an algo order: the back-end runs the order's algo strategy.
 */
public class AlgoOrderLauncher
{
	private final ValueHolder m_order;

	public AlgoOrderLauncher(ValueHolder order)
	{
		m_order= order;
	}

	public void launch()
	{
		Logger.info("Launching algo order " + m_order);
		ClientContext.getInstance().getOrderManager().send(m_order);
	}
}
