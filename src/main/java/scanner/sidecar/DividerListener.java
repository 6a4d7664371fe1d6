package scanner.sidecar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/**
 * Keeps the divider position the user sets in the table's content.
 */
class DividerListener implements PropertyChangeListener
{
	final SidecarScannerPanel2 panel;

	DividerListener(SidecarScannerPanel2 panel)
	{
		this.panel= panel;
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if (JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(e.getPropertyName()))
			panel.getContent().setDividerLocation(((Integer) e.getNewValue()).intValue());
	}
}
