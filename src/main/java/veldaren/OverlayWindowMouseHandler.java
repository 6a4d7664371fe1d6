package veldaren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click elsewhere in the anchor's window hides the overlay.
 */
class OverlayWindowMouseHandler extends MouseAdapter {

	final OverlayPanel panel;

	OverlayWindowMouseHandler(OverlayPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		panel.hideOverlay();
	}
}
