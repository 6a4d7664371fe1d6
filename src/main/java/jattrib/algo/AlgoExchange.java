package jattrib.algo;

/**
 * An exchange that runs algos, with the algos it offers.
 */
public class AlgoExchange
{
	private final String m_name;
	private final AlgorithmsMap m_algorithms= new AlgorithmsMap();

	public AlgoExchange(String name)
	{
		m_name= name;
	}

	public String getName()
	{
		return m_name;
	}

	public AlgorithmsMap getAlgorithms()
	{
		return m_algorithms;
	}
}
