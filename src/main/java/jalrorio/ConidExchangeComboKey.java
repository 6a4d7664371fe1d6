package jalrorio;

import java.util.List;

import jfix.ConidExchangePair;

/** A combo by its legs, each a contract on an exchange with its ratio. */
public class ConidExchangeComboKey
{
	private final List<ConidExchangePair> m_legs;
	private final int[] m_ratios;

	public ConidExchangeComboKey(List<ConidExchangePair> legs, int[] ratios)
	{
		m_legs= legs;
		m_ratios= ratios;
	}

	public List<ConidExchangePair> getLegs()
	{
		return m_legs;
	}

	public int getRatio(int leg)
	{
		return m_ratios[leg];
	}

	@Override
	public String toString()
	{
		StringBuilder text= new StringBuilder();
		for(int i= 0; i < m_legs.size(); i++)
			text.append(i == 0 ? "" : ",").append(m_ratios[i]).append('x').append(m_legs.get(i));
		return text.toString();
	}
}
