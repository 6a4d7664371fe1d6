package jattrib.attribs;

import jattrib.Attribute;

import jclient.ValueHolder;
import jclient.order.OrderGroup;

import trader.common.tag.ExerciseTags;

/**
 * Marks an order that reverses the side of another; its children take the side opposite to it.
 */
public class SideReversal extends Attribute
{
	public static final SideReversal INSTANCE= new SideReversal();

	private SideReversal()
	{
		super(7027, ExerciseTags.SIDE_REVERSAL);
	}

	/** For a reversal order, sets each child to the side opposite to the order's. */
	public void apply(ValueHolder order)
	{
		if(!order.getAttributes().contains(this))
			return;
		OrderGroup group= order.getGroup();
		char opposite= order.isBuy() ? ValueHolder.SELL : ValueHolder.BUY;
		for(int i= 0; i < group.childCount(); i++)
			group.getChild(i).setSide(opposite);
	}
}
