package jattrib.attribs.hedging;

import jattrib.Attribute;

import jclient.ValueHolder;

import trader.common.tag.ExerciseTags;

/**
 * The hedge kind of an order; its value is a HedgingTypeEnum.
 */
public class HedgingType extends Attribute
{
	public static final HedgingType INSTANCE= new HedgingType();

	private HedgingType()
	{
		super(7030, ExerciseTags.HEDGING_TYPE);
	}

	/** The order carries a hedge kind. */
	public static boolean appliesTo(ValueHolder order)
	{
		return !HedgingTypeEnum.usesDefaultCode(order.getAttributes().getHedgingType());
	}

	/** The account's base currency (settings key account.baseCurrency, default USD). */
	public static String getBaseCurrency()
	{
		return jclient.ClientContext.getInstance().getSettings().get("account.baseCurrency", "USD");
	}

	/** An FX hedge is offered for a parent traded in another currency than the base currency. */
	public static boolean isFxAvailable(ValueHolder parent)
	{
		return parent != null && !getBaseCurrency().equals(parent.getHandle().getCurrency());
	}
}
