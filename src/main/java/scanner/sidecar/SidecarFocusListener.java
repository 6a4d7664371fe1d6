package scanner.sidecar;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Tells the panel which of its tables has the focus.
 */
class SidecarFocusListener extends FocusAdapter
{
	final SidecarScannerPanel panel;

	SidecarFocusListener(SidecarScannerPanel panel)
	{
		this.panel= panel;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		SidecarScannerPanel.onTableFocused(panel, (SidecarScannerTable) e.getComponent());
	}
}
