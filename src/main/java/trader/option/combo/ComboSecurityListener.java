package trader.option.combo;

import javax.swing.SwingUtilities;

import jclient.RecordEvent;
import jclient.record.RecordListener;

/**
 * New prices of a leg's option, or of the option chosen in the chain, show in the leg table.
 */
class ComboSecurityListener implements RecordListener
{
	final ComboLegModel model;

	ComboSecurityListener(ComboLegModel model)
	{
		this.model = model;
	}

	public void onUpdate(RecordEvent event)
	{
		SwingUtilities.invokeLater(() -> model.fireTableDataChanged());
	}
}
