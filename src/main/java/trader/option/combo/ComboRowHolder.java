package trader.option.combo;

import javax.swing.JMenuItem;

/**
 * One choice of the leg popup: picking it gives the leg editor its option and closes the popup.
 */
class ComboRowHolder
{
	final ComboManager manager;
	final ComboSelection source;
	final ComboPopup popup;

	ComboRowHolder(ComboManager manager, ComboSelection source, ComboPopup popup)
	{
		this.manager = manager;
		this.source = source;
		this.popup = popup;
		ComboRefreshAction action = new ComboRefreshAction(this, manager);
		action.putValue(ComboRefreshAction.NAME, source.toString());
		popup.add(new JMenuItem(action));
	}
}
