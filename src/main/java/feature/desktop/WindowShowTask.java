/*
 * Runnable that reports its stored window to windowShown on the DesktopManager held by its
 * listener.
 */
package feature.desktop;

import java.awt.Window;

class WindowShowTask implements Runnable {
	final Window window;
	final WindowShowListener owner;

	WindowShowTask(WindowShowListener owner, Window window) {
		this.owner = owner;
		this.window = window;
	}

	public void run() {
		owner.desktop.windowShown(window);
	}
}
