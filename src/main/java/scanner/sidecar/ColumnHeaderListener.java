package scanner.sidecar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A new column header of the table's scroll pane moves the table's rows: the chart beside them
 * lines up again.
 */
class ColumnHeaderListener implements PropertyChangeListener
{
	final SidecarScannerPanel2 panel;

	ColumnHeaderListener(SidecarScannerPanel2 panel)
	{
		this.panel= panel;
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if ("columnHeader".equals(e.getPropertyName()))
			panel.getSplitter().refresh();
	}
}
