package jattrib.attribs.hedging;

import jattrib.Attribute;

import jclient.ValueHolder;

import trader.common.tag.ExerciseTags;

/**
 * The beta the user gave a beta hedge; without one the system's beta of the contract applies.
 */
public class UserBeta extends Attribute
{
	public static final UserBeta INSTANCE= new UserBeta();

	private UserBeta()
	{
		super(7032, ExerciseTags.BETA);
	}

	@Override
	public boolean isApplicable(ValueHolder order)
	{
		return order.isChildHedge() && order.getAttributes().getHedgingType() == HedgingTypeEnum.BETA;
	}

	public boolean isEditable(ValueHolder order)
	{
		return isApplicable(order) && order.isModifiable();
	}
}
