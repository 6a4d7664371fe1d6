package jalrorio;

/**
 * A combination contract to create at the back-end from its legs; the symbol and exchange default to the back-end's
 * choice (the legs' symbol, SMART) when null.
 */
public class ComboContract
{
	private final String m_symbol;
	private final String m_exchange;
	private final ComboLegs m_legs= new ComboLegs();

	public ComboContract(String symbol, String exchange)
	{
		m_symbol= symbol;
		m_exchange= exchange;
	}

	public String getSymbol()
	{
		return m_symbol;
	}

	public String getExchange()
	{
		return m_exchange;
	}

	public void addLeg(ContractLeg leg)
	{
		m_legs.add(leg);
	}

	public int getLegCount()
	{
		return m_legs.size();
	}

	public ComboLegs getLegs()
	{
		return m_legs;
	}

	@Override
	public String toString()
	{
		return (m_symbol == null ? "" : m_symbol) + " " + m_legs;
	}
}
