package jexec;

import jclient.ValueHandle;

/**
 * The future of a contract month, such as the future leg of an EFP, with its price: the middle of its quote, else its
 * last price.
 */
public class ContractMonth
{
	private final ValueHandle m_future;

	public ContractMonth(ValueHandle future)
	{
		m_future= future;
	}

	public ValueHandle getContract()
	{
		return m_future;
	}

	/** Double.MAX_VALUE while the future has no price. */
	public double getPrice()
	{
		double mid= m_future.getMarketData().getMid();
		return mid != Double.MAX_VALUE ? mid : m_future.getMarketData().hasLast() ? m_future.getMarketData().getLast() : Double.MAX_VALUE;
	}
}
