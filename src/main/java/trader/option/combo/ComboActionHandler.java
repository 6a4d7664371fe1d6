/*
 * Callback that casts its argument to a ComboSelection and passes it, with the stored manager, to
 * ComboManager.applySelection.
 */
package trader.option.combo;

import jaccount.models.Callback;

class ComboActionHandler
	implements Callback
{

	final ComboManager manager;

	ComboActionHandler(ComboManager comboManager)
	{
		manager = comboManager;
	}

	public void applyCombo(ComboSelection onbectHandler)
	{
		ComboManager.applySelection(manager, onbectHandler);
	}

	@Override
	public void execute(Object obj)
	{
		applyCombo((ComboSelection) obj);
	}
}
