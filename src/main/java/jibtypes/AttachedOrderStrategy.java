package jibtypes;

import jattrib.attribs.hedging.HedgingTypeEnum;

import jclient.ValueHolder;

import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;

/**
 * The roles an attached order plays for its parent.
 */
public enum AttachedOrderStrategy
{
	PROFIT_TAKER(ExerciseTags.PROFIT_TAKER, null),
	STOP_LOSS(ExerciseTags.STOP_LOSS, null),
	BETA_HEDGE(ExerciseTags.BETA_HEDGE, HedgingTypeEnum.BETA),
	DELTA_HEDGE(ExerciseTags.DELTA_HEDGE, HedgingTypeEnum.DELTA),
	FX_HEDGE(ExerciseTags.FX_HEDGE, HedgingTypeEnum.FX),
	PAIR_TRADE(ExerciseTags.PAIR_TRADE, HedgingTypeEnum.PAIR);

	private final ActionTag m_label;
	private final HedgingTypeEnum m_hedgingType;

	AttachedOrderStrategy(ActionTag label, HedgingTypeEnum hedgingType)
	{
		m_label= label;
		m_hedgingType= hedgingType;
	}

	/**
	 * A profit taker is a limit order; a stop loss carries a stop trigger; a hedge is a child hedge of the strategy's
	 * hedging type.
	 */
	public boolean comply(ValueHolder order)
	{
		if(this == PROFIT_TAKER)
			return order.getOrderType() == OrderType.LIMIT;
		if(this == STOP_LOSS)
			return order.getOrderType().hasAuxPrice();
		return order.isChildHedge() && order.getAttributes().getHedgingType() == m_hedgingType;
	}

	/** The text that names the strategy's orders. */
	public ActionTag labelTag()
	{
		return m_label;
	}

	/** The order plays this role from now on. */
	public void apply(ValueHolder order)
	{
		order.setStrategy(this);
	}

	/** The role the order was given; null for none. */
	public static AttachedOrderStrategy getStrategy(ValueHolder order)
	{
		return order.getStrategy();
	}

	/** A hedge order plays the role of its hedging type. */
	public static void applyHedgingStrategy(ValueHolder order)
	{
		for(AttachedOrderStrategy strategy : values())
		{
			if(strategy.m_hedgingType != null && strategy.m_hedgingType == order.getAttributes().getHedgingType())
				strategy.apply(order);
		}
	}
}
