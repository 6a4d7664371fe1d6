/*
 * Message-window listener that, on each change, asks DesktopManager.runForWindow to run a
 * WindowHideTask for the target, which reports that window to windowHidden.
 */
package feature.desktop;

import java.awt.Window;

import feature.messages.MessageSource;
import feature.messages.MessageWindowListener;

class WindowHideListener implements MessageWindowListener {
	
	final DesktopManager desktop;
	
	WindowHideListener(DesktopManager desktop) {
		this.desktop = desktop;
	}
	
	public void windowChanged(MessageSource source, final Window target) {
		DesktopManager.runForWindow(desktop, target, new WindowHideTask(this,target));
	}

}
