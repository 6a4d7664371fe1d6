package jclient;

/** The back-end services that act on a contract or on the user's setup, besides market data and orders. */
public class ServiceHub
{
	private final DeskTreeService m_deskTree;
	private final FundamentalsService m_fundamentals;
	private final Stores m_stores= new Stores();

	public ServiceHub(ClientContext context, MessageDispatcher dispatcher)
	{
		m_deskTree= new DeskTreeService(context, dispatcher);
		m_fundamentals= new FundamentalsService(context, dispatcher);
	}

	public DeskTreeService getDeskTreeService()
	{
		return m_deskTree;
	}

	public FundamentalsService getFundamentalsService()
	{
		return m_fundamentals;
	}

	public Stores getStores()
	{
		return m_stores;
	}
}
