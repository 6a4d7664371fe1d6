/*
 * Confirm handler for an OcaSidecar: it passes the selected OCA type and the secondary checkbox
 * state to the entry's applyOcaType, then disposes the dialog.
 */
package trader.extendedentry.attached;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jfix.OCAType;

class OkListener implements ActionListener {
	final OcaSidecar dialog;
	OkListener(OcaSidecar dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		OCAType type = OcaSidecar.selectedType(dialog);
		OcaSidecar.getEntry(dialog).applyOcaType(dialog, type, OcaSidecar.getSecondaryCheck(dialog).isSelected());
		dialog.dispose();
	}
}
