/*
 * Opens the given popup menu at the mouse point when a click is the platform's popup trigger.
 */
package scanner.sidecar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import pelbetec.ThemedPopupMenu;

/**
 * Shows the header's menu for the popup click.
 */
class HeaderPopupListener extends MouseAdapter
{
	final SidecarScannerPanel panel;
	final TemplateEntry owner;
	final ThemedPopupMenu menu;

	HeaderPopupListener(SidecarScannerPanel panel, TemplateEntry owner, ThemedPopupMenu menu)
	{
		this.panel= panel;
		this.owner= owner;
		this.menu= menu;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		showIfPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		showIfPopup(e);
	}

	/**
	 * Press and release are both checked because platforms differ in which of them isPopupTrigger
	 * reports.
	 */
	private void showIfPopup(MouseEvent e)
	{
		if (e.isPopupTrigger())
			menu.show(e.getComponent(), e.getX(), e.getY());
	}
}
