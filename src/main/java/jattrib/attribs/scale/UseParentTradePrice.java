package jattrib.attribs.scale;

import jattrib.Attribute;

import jclient.ValueHolder;

import jibtypes.OrderType;

import trader.common.tag.ExerciseTags;

/**
 * Prices a pegged child from its parent's trade price: its aux price lies the offset away from the parent's fill (or
 * the parent's limit price before it fills).
 */
public class UseParentTradePrice extends Attribute
{
	public static final UseParentTradePrice INSTANCE= new UseParentTradePrice();

	private UseParentTradePrice()
	{
		super(7033, ExerciseTags.USE_PARENT_TRADE_PRICE);
	}

	/** The order takes its price from its parent's trade. */
	public static boolean isSet(ValueHolder order)
	{
		return Boolean.TRUE.equals(order.getAttributes().getValue(INSTANCE));
	}

	/** Only a child has a parent's trade to take its price from. */
	public static boolean appliesTo(ValueHolder order)
	{
		return order.getParent() != null;
	}

	public static boolean isEnabled(ValueHolder order)
	{
		return appliesTo(order) && isSet(order);
	}

	/**
	 * The parent's trade price moved by the offset: a pegged stop lies on the losing side of the parent (below it for a
	 * sell child), a pegged order on the winning side.
	 */
	public static double computeAuxPrice(ValueHolder order, OrderType type, double offset)
	{
		ValueHolder parent= order.getParent();
		double price= parent.getFilledQuantity() > 0 ? parent.getAvgPrice() : parent.getLimitPrice();
		if(price == Double.MAX_VALUE)
			return Double.MAX_VALUE;
		boolean below= order.isSell() == (type == OrderType.PEGGED_STOP);
		return order.getHandle().getMarketRule().roundPrice(below ? price - offset : price + offset);
	}
}
