/*
 * Shows the check's progress as a centred label with an Abort button. setState keeps both in step
 * with the CheckState it is given.
 */
package feature.models.checkbalance;

import java.awt.FlowLayout;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

/**
 * The card shown while the models are checked, with a button that aborts the check.
 */
class WaitingPanel extends JPanel {
    private final JLabel message = new JLabel(Language.get("Checking_models"));
    private final JButton abortButton = new JButton(Language.get("Abort"));

    WaitingPanel() {
        super(new GridBagLayout());
        JPanel inner = new JPanel(new FlowLayout());
        message.setName("waitingMessage");
        abortButton.setName("abort");
        abortButton.addActionListener(new RefreshActionListener(this));
        inner.add(message);
        inner.add(abortButton);
        add(inner);
    }

    void setState(CheckState state) {
        abortButton.setEnabled(state == CheckState.RUNNING);
        // Only RUNNING leaves Abort enabled. Other states look up the key "Check_" plus the state
        // name, e.g. Check_ABORTED.
        message.setText(Language.get(state == CheckState.RUNNING ? "Checking_models" : "Check_" + state.name()));
    }
}
