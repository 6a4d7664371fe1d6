package feature.selector;

import belvalio.Settings;

import jaccount.AccountListener;
import jaccount.AccountManager;
import jaccount.AccountUpdate;
import jaccount.models.Callback;

/**
 * The selectors' data feeds: CUSTOMER_PANEL hands on the updates of the login's selected account, while the settings
 * leave the selector on (default).
 */
public class Selectors
{
	private final Settings m_settings;
	private final AccountManager m_accounts;

	public Selectors(Settings settings, AccountManager accounts)
	{
		m_settings= settings;
		m_accounts= accounts;
	}

	public boolean isEnabled(SelectorKey key)
	{
		return m_settings.getBoolean(key.getKey(), true);
	}

	/** The listener gets each update (an AccountUpdate) of the selected account, the latest one at once. */
	public Subscription subscribe(SelectorKey key, final Callback listener)
	{
		final AccountListener forwarder= new AccountListener()
		{
			@Override
			public void onAccountUpdate(AccountUpdate update)
			{
				if(isEnabled(key) && update.getSpec().getModel() == null && update.getSpec().getAccount().equals(m_accounts.getSelectedAccount()))
					listener.execute(update);
			}
		};
		m_accounts.addListener(forwarder);
		String selected= m_accounts.getSelectedAccount();
		AccountUpdate latest= selected == null ? null : m_accounts.getUpdate(selected);
		if(latest != null && isEnabled(key))
			listener.execute(latest);
		return new Subscription(() -> m_accounts.removeListener(forwarder));
	}
}
