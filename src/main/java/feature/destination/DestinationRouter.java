package feature.destination;

/**
 * Routes to the exchanges, knowing which of them the back-end reports dead.
 */
public class DestinationRouter
{
	private final ExchangeStates m_exchangeStates= new ExchangeStates();

	public ExchangeStates getExchangeStates()
	{
		return m_exchangeStates;
	}
}
