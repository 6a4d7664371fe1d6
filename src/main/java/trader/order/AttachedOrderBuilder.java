package trader.order;

import belvalio.AttachedOrderData2;
import belvalio.IAttachedOrderSupport;
import belvalio.PriceTypeQuantityUnit;

import jattrib.attribs.AdjustableOrder;

import jclient.ClientContext;
import jclient.ValueHolder;

import jfix.TimeInForce;

import jibtypes.OrderType;

import pelbetec.AdjustableSettings;

import trader.common.tag.ExerciseTags;

/**
 * Builds the orders attached to a parent: stops of each kind, profit-taking limits, brackets and adjustable orders.
 * Each child is on the other side of the parent, takes its size and time in force, and is handed to the entry.
 */
public class AttachedOrderBuilder
{
	/** A stop below a buy parent (above a sell parent) at the stop spec's distance. */
	public static void attachStop(ValueHolder order, PriceSpec stop, OrderFactory factory, AttachedEntry entry)
	{
		ValueHolder child= createChild(order, factory, OrderType.STOP, order.getQuantity());
		child.setAuxPrice(PriceCalculator.priceFor(order, stop, false, ExerciseTags.ATTACHED_PRICE));
		entry.accept(order, child);
	}

	/** A stop-limit: the stop at the stop spec's distance, the limit at the limit spec's. */
	public static void attachStopLimit(ValueHolder order, PriceSpec stop, PriceSpec limit, OrderFactory factory, AttachedEntry entry)
	{
		ValueHolder child= createChild(order, factory, OrderType.STOP_LIMIT, order.getQuantity());
		child.setAuxPrice(PriceCalculator.priceFor(order, stop, false, ExerciseTags.ATTACHED_PRICE));
		child.setLimitPrice(PriceCalculator.priceFor(order, limit, false, ExerciseTags.ATTACHED_PRICE));
		entry.accept(order, child);
	}

	/** A stop of the type; a trailing type trails by the given amount. */
	public static void attachDefaultStop(ValueHolder order, OrderType type, PriceSpec stop, PriceSpec limit, PriceTypeQuantityUnit trailing,
		OrderFactory factory, AttachedEntry entry)
	{
		if(type == OrderType.STOP_LIMIT)
			attachStopLimit(order, stop, limit, factory, entry);
		else if(type == OrderType.TRAIL_LIMIT && trailing != null)
			attachTrailingStopLimit(order, stop, limit, trailing, factory, entry);
		else if(type.isTrailing() && trailing != null)
			attachTrailingStop(order, trailing, factory, entry);
		else
			attachStop(order, stop, factory, entry);
	}

	/** A parent with a price of its own gets a stop-limit, a market parent a plain stop. */
	public static OrderType defaultStopType(ValueHolder order)
	{
		return order.getOrderType().hasLimitPrice() ? OrderType.STOP_LIMIT : OrderType.STOP;
	}

	/** A trailing stop: its aux price is the trailing amount, in the trailing unit. */
	public static void attachTrailingStop(ValueHolder order, PriceTypeQuantityUnit trailing, OrderFactory factory, AttachedEntry entry)
	{
		ValueHolder child= createChild(order, factory, OrderType.TRAIL, order.getQuantity());
		setTrailing(order, child, trailing);
		entry.accept(order, child);
	}

	/**
	 * A trailing stop-limit: the aux price is the trailing amount; the limit lies beyond the first stop (the trailing
	 * amount away from the parent's price) by the distance the two specs set between stop and limit.
	 */
	public static void attachTrailingStopLimit(ValueHolder order, PriceSpec stop, PriceSpec limit, PriceTypeQuantityUnit trailing, OrderFactory factory,
		AttachedEntry entry)
	{
		ValueHolder child= createChild(order, factory, OrderType.TRAIL_LIMIT, order.getQuantity());
		PriceSpec spec= new PriceSpec(trailing.getPriceType(), trailing.getShift(), trailing.getUnit(), true, trailing.isNotValidable());
		double stopPrice= PriceCalculator.priceFor(order, spec, false, ExerciseTags.ATTACHED_PRICE);
		double gap= PriceCalculator.priceFor(order, limit, false, ExerciseTags.ATTACHED_PRICE) - PriceCalculator.priceFor(order, stop, false, ExerciseTags.ATTACHED_PRICE);
		child.setLimitPrice(order.getHandle().getMarketRule().roundPrice(stopPrice + gap));
		setTrailing(order, child, trailing);
		entry.accept(order, child);
	}

	/**
	 * A bracket: a stop (trailing when a trailing amount is set, a stop-limit the adjustment away when an adjustment is
	 * set) and a profit taker for each of the entry, second and third targets that has a distance; the targets share
	 * the parent's size, the first one taking the rest of the division.
	 */
	public static void attachBracket(ValueHolder order, PriceSpec stop, PriceSpec limit, PriceTypeQuantityUnit trailing, PriceSpec entrySpec,
		PriceSpec second, PriceSpec third, PriceTypeQuantityUnit adjustment, OrderFactory factory, AttachedEntry entry)
	{
		if(trailing != null && trailing.getShift() > 0)
			attachTrailingStop(order, trailing, factory, entry);
		else if(adjustment != null && adjustment.getShift() > 0)
		{
			ValueHolder child= createChild(order, factory, OrderType.STOP_LIMIT, order.getQuantity());
			double stopPrice= PriceCalculator.priceFor(order, stop, false, ExerciseTags.ATTACHED_PRICE);
			double distance= adjustment.getUnit().toAmount(adjustment.getShift(), stopPrice, order.getHandle().getMarketRule());
			child.setAuxPrice(stopPrice);
			child.setLimitPrice(order.getHandle().getMarketRule().roundPrice(order.isBuy() ? stopPrice - distance : stopPrice + distance));
			entry.accept(order, child);
		}
		else
			attachStop(order, stop, factory, entry);
		PriceSpec[] targets= { entrySpec, second, third };
		int count= 0;
		for(PriceSpec target : targets)
		{
			if(target.getOffset() > 0)
				count++;
		}
		int size= count == 0 ? 0 : order.getQuantity() / count;
		int rest= count == 0 ? 0 : order.getQuantity() - size * count;
		for(PriceSpec target : targets)
		{
			if(target.getOffset() <= 0)
				continue;
			ValueHolder child= createChild(order, factory, OrderType.LIMIT, size + rest);
			rest= 0;
			child.setLimitPrice(PriceCalculator.priceFor(order, target, true, ExerciseTags.ATTACHED_PRICE));
			entry.accept(order, child);
		}
	}

	/**
	 * A profit-taking limit. With the percentage size type the size is that share of the parent's (of base); the price
	 * is the given one, or the main spec's distance above a buy parent (below a sell parent) when it is Double.MAX_VALUE.
	 */
	public static void attachLimit(ValueHolder order, int size, PriceSpec main, int sizeType, int base, double price, OrderFactory factory, AttachedEntry entry)
	{
		int quantity= sizeType == AttachedOrderData2.AUTO_LIMIT_SIZE_TYPE ? (int)Math.round(order.getQuantity() * (double)size / base) : size;
		ValueHolder child= createChild(order, factory, OrderType.LIMIT, quantity);
		child.setLimitPrice(price != Double.MAX_VALUE ? price : PriceCalculator.priceFor(order, main, true, ExerciseTags.ATTACHED_PRICE));
		entry.accept(order, child);
	}

	/**
	 * An adjustable profit taker: a limit at the price (or the fixed limit price of the settings), which turns into the
	 * adjusted type once the market reaches the trigger distance.
	 */
	public static void attachAdjustable(ValueHolder order, OrderFactory factory, IAttachedOrderSupport support, double price, boolean limitPriceUsed,
		AdjustableSettings adjustable, AttachedEntry entry)
	{
		ValueHolder child= createChild(order, factory, OrderType.LIMIT, order.getQuantity());
		child.setLimitPrice(limitPriceUsed ? support.getLimitPrice() : price);
		child.getAttributes().setValue(AdjustableOrder.INSTANCE, adjustable);
		entry.accept(order, child);
	}

	/** A child on the other side of the parent; a time in force of the opening only does not apply to it. */
	private static ValueHolder createChild(ValueHolder parent, OrderFactory factory, OrderType type, int quantity)
	{
		ValueHolder child= factory.createOrder(parent);
		child.setSide(parent.isBuy() ? ValueHolder.SELL : ValueHolder.BUY);
		child.setOrderType(type);
		child.setQuantity(quantity);
		child.setTif(parent.getTif() == TimeInForce.OPG ? TimeInForce.UNSUPPORTED : parent.getTif());
		return child;
	}

	/** The trailing amount in its unit, and the key that ties the child to its parent's trailing registry entry. */
	private static void setTrailing(ValueHolder parent, ValueHolder child, PriceTypeQuantityUnit trailing)
	{
		child.setAuxPrice(trailing.getShift());
		child.setTrailingAmount(trailing.getShift());
		child.getAttributes().setUnit(trailing.getUnit());
		String key= parent.getTrailingKey() != null ? parent.getTrailingKey() : ClientContext.getInstance().getOrderManager().getTrailingRegistry().allocate(parent);
		child.getAttributes().setTrailingKey(key);
	}
}
