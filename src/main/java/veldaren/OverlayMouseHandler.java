package veldaren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the anchor or the connector finishes a running transition first.
 */
class OverlayMouseHandler extends MouseAdapter {

	final OverlayPanel panel;

	OverlayMouseHandler(OverlayPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		panel.completeTransition();
	}
}
