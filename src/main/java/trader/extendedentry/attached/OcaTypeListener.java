package trader.extendedentry.attached;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A new choice in the OCA type combo offers Apply only while it differs from the controller's type.
 */
class OcaTypeListener implements ActionListener {
    final OcaSidecar sidecar;

    OcaTypeListener(OcaSidecar sidecar) {
        this.sidecar = sidecar;
    }

    public void actionPerformed(ActionEvent event) {
        OcaSidecar.refreshState(sidecar);
    }
}
