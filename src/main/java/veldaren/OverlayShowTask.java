package veldaren;

/**
 * Shows the overlay, once its delay has passed.
 */
class OverlayShowTask implements Runnable {

	final OverlayPanel panel;

	OverlayShowTask(OverlayPanel panel) {
		this.panel = panel;
	}

	public void run() {
		panel.showOverlay();
	}
}
