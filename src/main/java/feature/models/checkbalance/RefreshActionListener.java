/*
 * Button handler that cancels the running check on the current client's dispatcher.
 */
package feature.models.checkbalance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    RefreshActionListener(WaitingPanel panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent e) {
        ModelBalancePanel.currentStateBus().cancel();
    }

    private final WaitingPanel panel;
}
