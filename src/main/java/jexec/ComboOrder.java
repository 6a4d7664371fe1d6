package jexec;

import java.util.List;

import jclient.ValueHandle;
import jclient.ValueHolder;

import jalrorio.ComboContract;

import jfix.FixMessage;

/**
 * An order for a combination contract: the legs it was made of and how the back-end executes it.
 */
public class ComboOrder extends ValueHolder
{
	private final ComboContract m_contract;
	private final Execution m_execution;
	private boolean m_priceChangeAllowed= true;

	public ComboOrder(ValueHandle combo, ComboContract contract, List<ValueHandle> legs)
	{
		super(combo);
		m_contract= contract;
		m_execution= new Execution(contract, legs);
	}

	/** The legs the combo was made of. */
	public ComboContract getContract()
	{
		return m_contract;
	}

	public Execution getExecution()
	{
		return m_execution;
	}

	/** The back-end lets the prices of the legs' orders change (6505=Y on its reports). */
	public boolean isPriceChangeAllowed()
	{
		return m_priceChangeAllowed;
	}

	/** A leg order report of the back-end (35=LO). */
	public void applyLegReport(FixMessage message)
	{
		m_priceChangeAllowed= !"N".equals(message.get(6505));
		m_execution.apply(this, message);
		fireChanged();
	}
}
