/*
 * Saves the action bar's settings into the model balance config, then returns its content panel to
 * the waiting card and restarts the dispatcher.
 */
package feature.models.checkbalance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
    ReloadActionListener(ModelBalanceActionBar panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.saveConfig(ModelBalancePanel.getModelConfig());
        ModelBalancePanel.resetToWaiting(panel.contentPanel);
    }

    private final ModelBalanceActionBar panel;
}
