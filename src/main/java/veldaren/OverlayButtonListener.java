/*
 * Forwards each action event of the anchor button to the overlay panel's toggle call, leaving the
 * decision to the panel.
 */
package veldaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The anchor's button toggles the overlay.
 */
class OverlayButtonListener implements ActionListener {

	final OverlayPanel panel;

	OverlayButtonListener(OverlayPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.toggleUnlessTransitioning();
	}
}
