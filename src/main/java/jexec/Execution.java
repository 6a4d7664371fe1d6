package jexec;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ValueHandle;

import jalrorio.ComboContract;

import jattrib.attribs.combo.NoLegPriceChange;

import jfix.FixMessage;
import jfix.FixOrderState;

/**
 * How the back-end executes a combo order: segment by segment, each an order per leg, as its leg order reports (35=LO)
 * tell.
 */
public class Execution
{
	private final ComboContract m_contract;
	private final List<ValueHandle> m_legs;
	private final List<Segment> m_segments= new CopyOnWriteArrayList<Segment>();

	public Execution(ComboContract contract, List<ValueHandle> legs)
	{
		m_contract= contract;
		m_legs= legs;
	}

	public List<Segment> getSegments()
	{
		return m_segments;
	}

	public int getLegCount()
	{
		return m_contract.getLegCount();
	}

	public int getLegId(int legIndex)
	{
		return m_contract.getLegs().getLeg(legIndex).getId();
	}

	public int getRatio(int legIndex)
	{
		return m_contract.getLegs().getLeg(legIndex).getRatio();
	}

	/**
	 * A leg order report: the segment (6500, 1 the first; its size 6503), the leg (6501), the back-end's id of the leg
	 * order (6502), its side (54), size (38), limit price (44), filled size (14), state (39) and text (58).
	 */
	void apply(ComboOrder order, FixMessage message)
	{
		int number= message.getInt(6500);
		while(m_segments.size() < number)
			m_segments.add(new Segment(order, message.getInt(6503)));
		Segment segment= m_segments.get(number - 1);
		int legIndex= message.getInt(6501);
		int legId= getLegId(legIndex);
		LegOrder legOrder= segment.getLegOrder(legId);
		if(legOrder == null)
		{
			LegOrderLine line= new LegOrderLine(m_legs.get(legIndex), order, message.getInt(6502));
			line.setSide(message.get(54).charAt(0));
			line.setQuantity(message.getInt(38));
			if(NoLegPriceChange.isSet(order))
				line.getAttributes().add(NoLegPriceChange.INSTANCE);
			legOrder= new LegOrder(message.getInt(6502), line);
			segment.putLegOrder(legId, legOrder);
		}
		legOrder.getOrder().setLimitPrice(message.getDouble(44));
		legOrder.setFilled(message.getInt(14));
		legOrder.getOrder().setFilled(message.getInt(14), message.getDouble(44));
		legOrder.getOrder().applyStatus(FixOrderState.forCode(message.get(39).charAt(0)), message.get(58) == null ? "" : message.get(58));
	}
}
