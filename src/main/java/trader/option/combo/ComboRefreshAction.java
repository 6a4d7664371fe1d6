/*
 * Action that copies the holder's source value into the editor of the holder's manager and then
 * closes the holder's popup.
 */
package trader.option.combo;

import veldaren.ActionBase;

class ComboRefreshAction extends ActionBase
{

	final ComboRowHolder holder;
	final ComboManager manager;

	ComboRefreshAction(ComboRowHolder comboRowHolder, ComboManager comboManager)
	{
		super();
		holder = comboRowHolder;
		manager = comboManager;
	}

	@Override
	public void perform()
	{
		ComboManager.getEditor(holder.manager).setValue(holder.source.getValue());
		holder.popup.close();
	}
}
