/*
 * Cancel handler for an OcaSidecar: it only has the dialog refresh its check states and does not
 * dispose the dialog.
 */
package trader.extendedentry.attached;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	final OcaSidecar dialog;
	CancelListener(OcaSidecar dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		// refresh check states
		OcaSidecar.refreshState(dialog);
	}
}
