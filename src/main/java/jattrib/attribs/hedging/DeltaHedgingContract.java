package jattrib.attribs.hedging;

import belvalio.OrderDefault;

import jattrib.Attribute;
import jattrib.Attributes;

import jclient.ValueHandle;
import jclient.ValueHolder;

import jfix.SecType;

import optionmodel.order.HedgeContract;

import trader.common.tag.ExerciseTags;

/**
 * The contract a delta hedge trades: the underlying of its option parent.
 */
public class DeltaHedgingContract extends Attribute
{
	public static final DeltaHedgingContract INSTANCE= new DeltaHedgingContract();

	private DeltaHedgingContract()
	{
		super(7034, ExerciseTags.HEDGING_CONTRACT);
	}

	@Override
	public boolean isApplicable(ValueHolder order)
	{
		return order.isChildHedge() && order.getAttributes().getHedgingType() == HedgingTypeEnum.DELTA;
	}

	/** The contracts the hedge can trade; none when its parent is no option with a known underlying. */
	public HedgeContract[] getContracts(ValueHolder order, Attributes attributes, OrderDefault defaults)
	{
		ValueHolder parent= order.getParent();
		if(parent == null || parent.getFixType() != SecType.OPT || ValueHandle.isEmpty(parent.getHandle().getUnderlying()))
			return new HedgeContract[0];
		return new HedgeContract[] { new HedgeContract(parent.getHandle().getUnderlying()) };
	}
}
