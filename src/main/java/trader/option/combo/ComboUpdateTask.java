/*
 * Runnable that, when run, applies a received combo security to the listener's manager through
 * ComboManager.applySecurity.
 */
package trader.option.combo;

import jclient.ValueHandle;

class ComboUpdateTask
	implements Runnable
{

	final ValueHandle security;
	final ComboCreationListener listener;

	ComboUpdateTask(ComboCreationListener comboCreationListener, ValueHandle value)
	{
		listener = comboCreationListener;
		security = value;
	}

	@Override
	public void run()
	{
		ComboManager.applySecurity(listener.owner, security);
	}
}
