/*
 * Holds one exchange resolver and one router, made with the manager, so every caller of the
 * getters shares the same pair.
 */
package feature.destination;

/**
 * Where orders go.
 */
public class DestinationManager
{
	private final ExchangesRepository m_exchanges= new ExchangesRepository();
	private final DestinationRouter m_router= new DestinationRouter();

	public ExchangesRepository getExchangeResolver()
	{
		return m_exchanges;
	}

	public DestinationRouter getRouter()
	{
		return m_router;
	}
}
