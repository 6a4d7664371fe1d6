package jattrib.algo;

/**
 * An algo an exchange offers, with the parameters it takes.
 */
public class Algorithm
{
	private final String m_name;
	private final AlgoAttributeMap m_attributes= new AlgoAttributeMap();

	public Algorithm(String name)
	{
		m_name= name;
	}

	public String getName()
	{
		return m_name;
	}

	public AlgoAttributeMap getAttributes()
	{
		return m_attributes;
	}
}
