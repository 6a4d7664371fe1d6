package veldaren;

import java.awt.Component;

import javax.swing.Timer;

/**
 * Shows or hides an overlay over a few steps; finish puts it at the end state at once.
 */
class OverlayTransition {

	private static final int STEP_DELAY = 20;
	private static final int STEPS = 6;

	final OverlayPanel panel;
	private final Component target;
	private final Timer timer;
	private boolean hiding;
	private boolean running;
	private int step;

	OverlayTransition(OverlayPanel panel, Component target) {
		this.panel = panel;
		this.target = target;
		timer = new Timer(STEP_DELAY, e -> step());
	}

	boolean isRunning() {
		return running;
	}

	boolean isHiding() {
		return hiding;
	}

	void startShow() {
		start(false);
	}

	void startHide() {
		start(true);
	}

	private void start(boolean hide) {
		hiding = hide;
		running = true;
		step = 0;
		target.setVisible(true);
		timer.start();
	}

	private void step() {
		step++;
		target.repaint();
		if (step < STEPS) {
			return;
		}
		boolean shown = !hiding;
		finish();
		reset();
		release();
		if (shown) {
			afterShow(this);
		}
	}

	void stop() {
		timer.stop();
	}

	/** The end state: shown, or hidden and the overlay told. */
	void finish() {
		timer.stop();
		target.setVisible(!hiding);
		if (hiding) {
			panel.onOverlayHidden();
		}
	}

	void reset() {
		step = 0;
	}

	void release() {
		running = false;
	}

	static void afterShow(OverlayTransition transition) {
		transition.panel.onOverlayDisplayed();
	}
}
