/*
 * Keeps a combo's legs in order and renders them three ways. encode writes field 555 with the leg
 * count, then a 602 id and 623 ratio pair per leg. toFieldText joins all legs into one
 * semicolon-separated string, and toString gives a readable line.
 */
package jalrorio;

import java.util.ArrayList;
import java.util.List;

import jfix.FixConstants;

/**
 * The legs of a combination contract, written into requests as tag=value fields.
 */
public class ComboLegs
{
	private final List<ContractLeg> m_legs= new ArrayList<ContractLeg>();

	public void add(ContractLeg leg)
	{
		m_legs.add(leg);
	}

	public ContractLeg getLeg(int index)
	{
		return m_legs.get(index);
	}

	public int size()
	{
		return m_legs.size();
	}

	public void encode(StringBuffer buf)
	{
		// The count comes first so a reader knows how many 602/623 pairs follow; with no legs only
		// 555=0 is written.
		buf.append("555=").append(m_legs.size()).append(FixConstants.FIELD_SEPARATOR);
		for(ContractLeg leg : m_legs)
		{
			buf.append("602=").append(leg.getId()).append(FixConstants.FIELD_SEPARATOR);
			buf.append("623=").append(leg.getRatio()).append(FixConstants.FIELD_SEPARATOR);
		}
	}

	/** The legs in one field's text: conid:ratio:side:exchange, separated by semicolons. */
	public String toFieldText()
	{
		StringBuilder text= new StringBuilder();
		// A semicolon goes only before the second and later legs. Two legs give
		// "id:ratio:side:exchange;id:ratio:side:exchange", and no legs give an empty string.
		for(ContractLeg leg : m_legs)
			text.append(text.length() == 0 ? "" : ";").append(leg.getId()).append(':').append(leg.getRatio()).append(':').append(leg.getSide().getCode()).append(':').append(leg.getExchange());
		return text.toString();
	}

	@Override
	public String toString()
	{
		StringBuilder text= new StringBuilder("legs:");
		for(ContractLeg leg : m_legs)
			text.append(' ').append(leg.getSide()).append(' ').append(leg.getRatio()).append('x').append(leg.getId());
		return text.toString();
	}
}
