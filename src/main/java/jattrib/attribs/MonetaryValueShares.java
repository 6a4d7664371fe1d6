package jattrib.attribs;

import jattrib.Attribute;
import jattrib.Attributes;

import jclient.ValueHandle;
import jclient.ValueHolder;

import trader.common.tag.ExerciseTags;

/**
 * The size that follows from an order's cash quantity: the cash divided by the price (the limit price, or the side of
 * the quote the order trades against) and the multiplier, down to whole lots.
 */
public class MonetaryValueShares extends Attribute
{
	public static final MonetaryValueShares INSTANCE= new MonetaryValueShares();

	private MonetaryValueShares()
	{
		super(7032, ExerciseTags.QUANTITY);
	}

	public void recalculate(ValueHolder order, Attributes attributes)
	{
		double cash= attributes.getMonetaryValue();
		double price= order.getLimitPrice();
		if(price == Double.MAX_VALUE)
			price= order.getHandle().getQuote(order.isBuy() ? ValueHandle.ASK : ValueHandle.BID);
		if(cash == Double.MAX_VALUE || Double.isNaN(price) || price <= 0)
			return;
		double lot= order.getHandle().getLotSize();
		double shares= Math.floor(cash / (price * order.getHandle().getMultiplier()) / lot) * lot;
		order.setQuantity((int)shares);
		attributes.setValue(this, Double.valueOf(shares));
		order.fireChanged();
	}
}
