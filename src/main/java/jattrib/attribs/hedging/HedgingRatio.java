package jattrib.attribs.hedging;

import jattrib.Attribute;

import jclient.ValueHolder;

import trader.common.tag.ExerciseTags;

/**
 * The size of a beta hedge or pair trade relative to its parent's; its value is a ratio of at least 0.
 */
public class HedgingRatio extends Attribute
{
	public static final HedgingRatio INSTANCE= new HedgingRatio();

	private HedgingRatio()
	{
		super(7031, ExerciseTags.HEDGING_RATIO);
	}

	/** Beta hedges and pair trades have a ratio. */
	@Override
	public boolean isApplicable(ValueHolder order)
	{
		HedgingTypeEnum type= order.getAttributes().getHedgingType();
		return order.isChildHedge() && (type == HedgingTypeEnum.BETA || type == HedgingTypeEnum.PAIR);
	}

	public boolean isEditable(ValueHolder order)
	{
		return isApplicable(order) && order.isModifiable();
	}
}
