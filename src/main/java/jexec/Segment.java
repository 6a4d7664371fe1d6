package jexec;

import java.util.LinkedHashMap;
import java.util.Map;

import jclient.TableRow;

/**
 * A part of a combo order that the back-end executes at once: one order per leg, each with its limit price and fills.
 */
public class Segment extends TableRow
{
	private final int m_quantity;
	private final Map<Integer, LegOrder> m_legOrders= new LinkedHashMap<Integer, LegOrder>();

	public Segment(ComboOrder order, int quantity)
	{
		super(order);
		m_quantity= quantity;
	}

	/** The order of the leg with the contract id; null before the back-end reported it. */
	public LegOrder getLegOrder(int legId)
	{
		return m_legOrders.get(Integer.valueOf(legId));
	}

	void putLegOrder(int legId, LegOrder legOrder)
	{
		m_legOrders.put(Integer.valueOf(legId), legOrder);
	}

	/** The limit price of the leg's order. */
	public String getPriceText(Execution execution, int legIndex)
	{
		LegOrder legOrder= getLegOrder(execution.getLegId(legIndex));
		return legOrder == null ? "" : legOrder.getOrder().getLimitPriceText();
	}

	/** The combos filled in the segment, of its quantity: as many as each leg filled of its ratio. */
	public String getFilledQtyText(Execution execution)
	{
		int filled= m_quantity;
		for(int i= 0; i < execution.getLegCount(); i++)
		{
			LegOrder legOrder= getLegOrder(execution.getLegId(i));
			filled= Math.min(filled, legOrder == null ? 0 : legOrder.getFilled() / execution.getRatio(i));
		}
		return filled + "/" + m_quantity;
	}

	/** What the leg's order filled, of its size. */
	public String getFilledQtyText(Execution execution, int legIndex)
	{
		LegOrder legOrder= getLegOrder(execution.getLegId(legIndex));
		return legOrder == null ? "" : legOrder.getFilled() + "/" + legOrder.getOrder().getQuantity();
	}
}
