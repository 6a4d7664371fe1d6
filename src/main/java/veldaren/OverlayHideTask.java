package veldaren;

/**
 * Hides the overlay, once its delay has passed.
 */
class OverlayHideTask implements Runnable {

	final OverlayPanel panel;

	OverlayHideTask(OverlayPanel panel) {
		this.panel = panel;
	}

	public void run() {
		panel.hideOverlay();
	}
}
