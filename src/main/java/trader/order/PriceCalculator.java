package trader.order;

import java.awt.Component;

import jclient.PriceType;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jutils.Logger;

import trader.common.tag.ActionTag;

/**
 * Works out order prices from the market and from the parent order: the start price of a price type, moved by a
 * distance and put on the contract's price grid.
 */
public class PriceCalculator
{
	/**
	 * The price of the type for the order, moved by the offset and rounded to the contract's grid. Double.MAX_VALUE
	 * when the start price is not known yet; what names the price in the log.
	 */
	public static double calculate(Component parent, ValueHolder order, ValueHandle contract, PriceType type, ActionTag what, double offset)
	{
		double base= basePrice(order, contract, type);
		if(base == Double.MAX_VALUE)
		{
			Logger.warning(what.text() + ": no " + type + " price for " + contract.getSymbol());
			return Double.MAX_VALUE;
		}
		return contract.getMarketRule().roundPrice(base + offset);
	}

	/**
	 * The price of an order attached to the parent: the spec's distance from its start price, above the parent for a
	 * profit taker and below it for a stop; a sell parent turns both when the spec follows the side.
	 */
	public static double priceFor(ValueHolder parent, PriceSpec spec, boolean profit, ActionTag what)
	{
		ValueHandle contract= parent.getHandle();
		double base= basePrice(parent, contract, spec.getPriceType());
		if(base == Double.MAX_VALUE)
		{
			Logger.warning(what.text() + ": no " + spec.getPriceType() + " price for " + contract.getSymbol());
			return Double.MAX_VALUE;
		}
		double distance= spec.getUnit().toAmount(spec.getOffset(), base, contract.getMarketRule());
		boolean up= profit;
		if(spec.isApplySide() && parent.isSell())
			up= !up;
		double price= up ? base + distance : base - distance;
		return spec.isNotValidable() ? price : contract.getMarketRule().roundPrice(price);
	}

	/** The start price; Double.MAX_VALUE when the market or the parent has none yet. */
	private static double basePrice(ValueHolder order, ValueHandle contract, PriceType type)
	{
		double price;
		switch(type)
		{
			case BID:
				price= contract.getQuote(ValueHandle.BID);
				break;
			case ASK:
				price= contract.getQuote(ValueHandle.ASK);
				break;
			case LAST:
				price= contract.getQuote(ValueHandle.LAST);
				break;
			case MID:
				price= (contract.getQuote(ValueHandle.BID) + contract.getQuote(ValueHandle.ASK)) / 2;
				break;
			default:
				price= order.getLimitPrice() != Double.MAX_VALUE ? order.getLimitPrice() : order.getAuxPrice();
				if(price == Double.MAX_VALUE)
					price= contract.getQuote(ValueHandle.LAST);
				break;
		}
		return Double.isNaN(price) ? Double.MAX_VALUE : price;
	}
}
