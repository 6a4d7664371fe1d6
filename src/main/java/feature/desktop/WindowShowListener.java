/*
 * Message-window listener that, on each change, asks DesktopManager.runForWindow to run a
 * WindowShowTask for the target, which reports that window to windowShown.
 */
package feature.desktop;

import java.awt.Window;

import feature.messages.MessageSource;
import feature.messages.MessageWindowListener;

class WindowShowListener implements MessageWindowListener {
	
	final DesktopManager desktop;
	
	WindowShowListener(DesktopManager desktop) {
		this.desktop = desktop;
	}

	public void windowChanged(MessageSource source, final Window target) {
		DesktopManager.runForWindow(desktop, target, new WindowShowTask(this,target));
	}

}
