/*
 * Mouse action that shows an info popup with the location's display name and a location note on a
 * second line. When the login's SSO is enabled, the popup also gets the SSO link text and an
 * enabled flag. Otherwise the link text is null and the flag is false. The popup's action listener
 * is built around this listener.
 */
package scanner.sidecar.vehicle;

import java.awt.event.MouseEvent;
import java.util.Set;

import jclient.ClientContext;

import jcolumn.InfoPopup;

import veldaren.MouseAction;

import scanner.Location;
import trader.common.tag.ExerciseTags;

class LocationPopupListener implements MouseAction {
	final Location l;
	final Set lockedSetIds;
	
	LocationPopupListener(Location l, Set lockedSetIds) { 
		this.l = l;
		this.lockedSetIds = lockedSetIds;
	}

	public void perform(MouseEvent e) {
		InfoPopup.show(e, l.getDisplayName() + "\n" + ExerciseTags.LOCATION_NOTE.text(), ClientContext.getInstance().getLoginInfo().getSso().isEnabled() ? ExerciseTags.SSO_LINK_TEXT.text() : null, new SsoActionListener(this), null, ClientContext.getInstance().getLoginInfo().getSso().isEnabled());		
	}
}
