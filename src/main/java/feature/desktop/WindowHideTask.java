/*
 * Runnable that reports its stored window to windowHidden on the DesktopManager held by its
 * listener.
 */
package feature.desktop;

import java.awt.Window;

class WindowHideTask implements Runnable {
	final Window window;
	final WindowHideListener owner;

	WindowHideTask(WindowHideListener owner, Window window) {
		this.owner = owner;
		this.window = window;
	}

	public void run() {
		owner.desktop.windowHidden(window);
	}
}
