package trader.order;

import jattrib.AttributeEvent;

import jclient.ValueHolder;

/**
 * Keeps child hedges in line with their parents.
 */
public class HedgeService
{
	/** The parent's changed attribute reaches the hedge. */
	public void update(ValueHolder hedge, AttributeEvent event)
	{
		hedge.getAttributes().setValue(event.getAttribute(), event.getValue());
		hedge.fireChanged();
	}

	/** A currency hedge covers the parent's value: its size times its price times the multiplier. */
	public void recalculate(ValueHolder hedge)
	{
		ValueHolder parent= hedge.getParent();
		double price= parent.getLimitPrice();
		if(price == Double.MAX_VALUE)
			return;
		hedge.setQuantity((int)Math.round(parent.getQuantity() * price * parent.getHandle().getMultiplier()));
		hedge.fireChanged();
	}
}
