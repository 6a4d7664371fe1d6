package veldaren;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

/**
 * The focus went from the overlay to a component outside it: the overlay hides.
 */
class OverlayFocusHandler extends FocusAdapter {

	final OverlayPanel panel;

	OverlayFocusHandler(OverlayPanel panel) {
		this.panel = panel;
	}

	@Override
	public void focusLost(FocusEvent e) {
		Component next = e.getOppositeComponent();
		if (next != null && !SwingUtilities.isDescendingFrom(next, panel) && !panel.isConnector(next)) {
			panel.hideOverlay();
		}
	}
}
