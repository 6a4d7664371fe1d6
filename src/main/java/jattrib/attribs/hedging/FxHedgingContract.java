package jattrib.attribs.hedging;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import belvalio.OrderDefault;

import jattrib.Attribute;
import jattrib.Attributes;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;

import optionmodel.order.HedgeContract;

import trader.common.tag.ExerciseTags;

/**
 * The contract an FX hedge trades: the currency pair of its parent's currency against the account's base currency.
 */
public class FxHedgingContract extends Attribute
{
	public static final FxHedgingContract INSTANCE= new FxHedgingContract();

	private FxHedgingContract()
	{
		super(7035, ExerciseTags.HEDGING_CONTRACT);
	}

	@Override
	public boolean isApplicable(ValueHolder order)
	{
		return order.isChildHedge() && order.getAttributes().getHedgingType() == HedgingTypeEnum.FX;
	}

	public boolean isEditable(ValueHolder order)
	{
		return isApplicable(order) && order.isModifiable();
	}

	/** The currency pairs looked up so far, by symbol; the back-end is asked for each once. */
	private final Map<String, ValueHandle> m_pairs= new ConcurrentHashMap<String, ValueHandle>();

	/** The pair of the parent's currency; none for a parent in the base currency, or until the back-end has told its contract. */
	public HedgeContract[] getContracts(ValueHolder order, Attributes attributes, OrderDefault defaults)
	{
		ValueHolder parent= order.getParent();
		if(!HedgingType.isFxAvailable(parent))
			return new HedgeContract[0];
		final String symbol= parent.getHandle().getCurrency() + "." + HedgingType.getBaseCurrency();
		if(!m_pairs.containsKey(symbol))
		{
			m_pairs.put(symbol, ValueHandle.EMPTY);
			ClientContext.getInstance().getMarketData().requestContract(symbol, contract -> m_pairs.put(symbol, contract));
		}
		ValueHandle pair= m_pairs.get(symbol);
		return ValueHandle.isEmpty(pair) ? new HedgeContract[0] : new HedgeContract[] { new HedgeContract(pair) };
	}

	/** Contracts by their names. */
	public static Object[] sortContracts(Object[] contracts)
	{
		Object[] sorted= contracts.clone();
		Arrays.sort(sorted, (a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
		return sorted;
	}
}
