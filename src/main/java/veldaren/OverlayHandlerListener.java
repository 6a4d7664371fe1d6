package veldaren;

import feature.selector.menu.PopupStyle;

/**
 * The handler is done with the overlay: it hides.
 */
class OverlayHandlerListener implements PopupStyle {

	final OverlayPanel panel;

	OverlayHandlerListener(OverlayPanel panel) {
		this.panel = panel;
	}

	public void onOK() {
		panel.hideOverlay();
	}
}
