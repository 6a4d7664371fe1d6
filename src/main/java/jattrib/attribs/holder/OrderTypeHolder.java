package jattrib.attribs.holder;

import jattrib.Attribute;

import jclient.ValueHolder;

import jibtypes.AssetClass;

import trader.common.tag.ExerciseTags;

/**
 * The order type of the order.
 */
public class OrderTypeHolder extends Attribute
{
	public static final OrderTypeHolder INSTANCE= new OrderTypeHolder();

	private OrderTypeHolder()
	{
		super(7045, ExerciseTags.ORDER_TYPE);
	}

	/** Trailing orders are not taken for currency pairs and combinations. */
	public boolean isSupported(ValueHolder order)
	{
		if(!order.getOrderType().isTrailing())
			return true;
		AssetClass assetClass= order.getAssetClass();
		return assetClass != AssetClass.CASH && assetClass != AssetClass.K;
	}
}
