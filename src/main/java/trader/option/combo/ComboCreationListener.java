/*
 * Receives the outcome of creating a combo security. A received security is scheduled through
 * Logger.invokeLater as a ComboUpdateTask for the owning manager. A rejection is only logged, with
 * the combo and the reason text.
 */
package trader.option.combo;

import jclient.ValueHandle;

import jalrorio.ComboContract;

import jutils.Logger;

import trader.common.data.SecurityCallback;

class ComboCreationListener
	implements SecurityCallback
{

	final ComboContract combo;
	final ComboManager owner;

	ComboCreationListener(ComboManager comboManager, ComboContract onbect)
	{
		owner = comboManager;
		combo = onbect;
	}

    @Override
	public void onSecurityReceived(ValueHandle value)
	{
		Logger.invokeLater(new ComboUpdateTask(this, value));
	}

    @Override
	public void onRejected(String reason)
	{
		Logger.error((new StringBuilder("createGenericComboFromLegs rejected for combo key=")).append(combo).append(",")
				.append(" debugInfo=").append(reason).toString());
	}
}
