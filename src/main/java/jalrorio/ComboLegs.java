package jalrorio;

import java.util.ArrayList;
import java.util.List;

import jfix.FixConstants;

/**
 * The legs of a combination contract, written into requests as tag=value fields.
 */
public class ComboLegs
{
	private final List<int[]> m_legs= new ArrayList<int[]>();

	public void encode(StringBuffer buf)
	{
		buf.append("555=").append(m_legs.size()).append(FixConstants.FIELD_SEPARATOR);
		for(int[] leg : m_legs)
		{
			buf.append("602=").append(leg[0]).append(FixConstants.FIELD_SEPARATOR);
			buf.append("623=").append(leg[1]).append(FixConstants.FIELD_SEPARATOR);
		}
	}

	@Override
	public String toString()
	{
		StringBuilder text= new StringBuilder("legs:");
		for(int[] leg : m_legs)
			text.append(' ').append(leg[1]).append('x').append(leg[0]);
		return text.toString();
	}
}
