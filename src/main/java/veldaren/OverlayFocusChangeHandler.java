package veldaren;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The keyboard focus left the overlay and all of its children: the overlay hides.
 */
class OverlayFocusChangeHandler implements PropertyChangeListener {

	final OverlayPanel panel;

	OverlayFocusChangeHandler(OverlayPanel panel) {
		this.panel = panel;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (Boolean.FALSE.equals(e.getNewValue())) {
			panel.hideOverlay();
		}
	}
}
