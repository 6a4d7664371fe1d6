/*
 * Runnable wrapper that passes its stored DesktopManager to the static
 * DesktopManager.refreshDesktop each time it runs.
 */
package feature.desktop;

class DesktopRefreshTask implements Runnable {
	
	final DesktopManager desktop;
	
	DesktopRefreshTask(DesktopManager desktop) {
		this.desktop = desktop;
	}

	public void run() {
		DesktopManager.refreshDesktop(desktop);
	}

}
