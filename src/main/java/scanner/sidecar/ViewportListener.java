package scanner.sidecar;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * The header's height changed: the chart beside the table lines up with its rows again.
 */
class ViewportListener extends ComponentAdapter
{
	final SidecarScannerPanel2 panel;

	ViewportListener(SidecarScannerPanel2 panel)
	{
		this.panel= panel;
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		panel.getSplitter().refresh();
	}
}
