/*
 * Contract for a desktop host that owns a DesktopPane, exposes its main window, notifies
 * FrameListeners, and opens, closes, locks, refreshes or resets the frame layout.
 */
package feature.desktop;

import obtator.desktop.DesktopHost;

public interface DesktopContainer extends DesktopHost {
	
	public void setDesktopPanel(DesktopPane panel);
	
	public DesktopPane getDesktopPanel();
	
	public MainWindow getWindow();

	public void addFrameListener(FrameListener listener);
	
	public void removeFrameListener(FrameListener listener);
	
	public void lockLayout();
	
	public boolean isFrameOpen();
	
	public void closeFrame();
	
	public void openFrame();
	
	public void refreshLayout();

	public void resetLayout();

}
