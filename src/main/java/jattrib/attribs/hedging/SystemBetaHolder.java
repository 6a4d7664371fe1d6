package jattrib.attribs.hedging;

import jattrib.Attribute;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;

import trader.common.tag.ExerciseTags;

/**
 * Holds the system's beta of a beta hedge's parent contract: the settings' beta of its symbol (key beta.SYMBOL);
 * Double.MAX_VALUE when the settings have none.
 */
public class SystemBetaHolder extends Attribute
{
	public static final SystemBetaHolder INSTANCE= new SystemBetaHolder();

	private ValueHolder m_order;

	private SystemBetaHolder()
	{
		super(7033, ExerciseTags.BETA);
	}

	@Override
	public Attribute createCopy()
	{
		return new SystemBetaHolder();
	}

	@Override
	public boolean isApplicable(ValueHolder order)
	{
		return UserBeta.INSTANCE.isApplicable(order);
	}

	public void setOrder(ValueHolder order)
	{
		m_order= order;
	}

	public double getBeta()
	{
		ValueHolder parent= m_order == null ? null : m_order.getParent();
		ValueHandle contract= parent == null ? null : parent.getHandle();
		if(ValueHandle.isEmpty(contract))
			return Double.MAX_VALUE;
		String beta= ClientContext.getInstance().getSettings().get("beta." + contract.getSymbol(), "");
		return beta.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(beta);
	}
}
