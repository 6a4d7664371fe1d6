package trader.rebalance;

import jclient.ClientContext;

/**
 * Opens the rebalance window for the model last asked for.
 */
public class RebalanceFactory
{
	private final RebalanceController m_controller;

	public RebalanceFactory(ClientContext client)
	{
		m_controller= new RebalanceController(client);
	}

	public RebalanceController getController()
	{
		return m_controller;
	}

	public void open()
	{
		m_controller.open();
	}
}
