package veldaren;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * The content changed its size: the overlay takes the size it now asks for.
 */
class OverlayResizeHandler extends ComponentAdapter {

	final OverlayPanel panel;

	OverlayResizeHandler(OverlayPanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		if (!panel.getSize().equals(panel.getPreferredSize())) {
			panel.setSize(panel.getPreferredSize());
			panel.revalidate();
		}
	}
}
