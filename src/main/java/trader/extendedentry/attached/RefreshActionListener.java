/*
 * Action listener that saves the target settings panel through AttachedSettingsPanel.save on every
 * action.
 */
package trader.extendedentry.attached;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

    final AttachedSettingsPanel target;

    RefreshActionListener(AttachedSettingsPanel target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        AttachedSettingsPanel.save(target);
    }
}
