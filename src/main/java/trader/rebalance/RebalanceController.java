package trader.rebalance;

import jaccount.AccountListener;
import jaccount.AccountUpdate;

import jclient.ClientContext;

import jutils.Logger;

/**
 * Keeps the last model update that the back-end sent (an account asked for with a model) and shows its rebalance.
 */
public class RebalanceController
{
	private final ClientContext m_client;
	private AccountUpdate m_model;
	private RebalanceWindow m_window;

	RebalanceController(ClientContext client)
	{
		m_client= client;
		client.getAccountManager().addListener(new AccountListener()
		{
			@Override
			public void onAccountUpdate(AccountUpdate update)
			{
				if(update.getSpec().getModel() != null)
				{
					synchronized(RebalanceController.this)
					{
						m_model= update;
					}
				}
			}
		});
	}

	/** The rebalance window; null before one was opened. */
	public RebalanceWindow getWindow()
	{
		return m_window;
	}

	/** Shows the rebalance of the last model asked for. */
	void open()
	{
		AccountUpdate model;
		synchronized(this)
		{
			model= m_model;
		}
		if(model == null)
		{
			Logger.warning("No model to rebalance");
			return;
		}
		if(m_window == null)
			m_window= new RebalanceWindow(m_client);
		m_window.showModel(model);
	}
}
