/*
 * Edits the check's two settings and starts new checks. The constructor loads the saved values and
 * leaves both buttons disabled until setButtonsEnabled turns them on. Refresh first switches the
 * panel back to its waiting card and then queues PanelRefreshTask on the event queue, so the card
 * can show before that task runs; ReloadActionListener handles Reload.
 */
package feature.models.checkbalance;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import ji18n.Language;

/**
 * Below the cards: the check's tolerance and whether contracts outside a model count, with Refresh (check again as
 * saved) and Reload (save the fields, then check again).
 */
class ModelBalanceActionBar extends JPanel {
    final ModelBalancePanel contentPanel;
    /**
     * Tolerance in percentage points, from 0 to 100 in steps of 0.5; loadConfig replaces the
     * spinner's 5.0 with the saved value.
     */
    private final JSpinner tolerance = new JSpinner(new SpinnerNumberModel(5.0, 0.0, 100.0, 0.5));
    private final JCheckBox extraContracts = new JCheckBox(Language.get("Check_extra_contracts"));
    private final JButton refreshButton = new JButton(Language.get("Refresh"));
    private final JButton reloadButton = new JButton(Language.get("Reload"));

    ModelBalanceActionBar(ModelBalancePanel contentPanel) {
        super(new FlowLayout(FlowLayout.RIGHT));
        this.contentPanel = contentPanel;
        tolerance.setName("tolerance");
        refreshButton.setName("refresh");
        reloadButton.setName("reload");
        refreshButton.addActionListener(e -> {
            ModelBalancePanel.resetToWaiting(this.contentPanel);
            SwingUtilities.invokeLater(new PanelRefreshTask(this));
        });
        reloadButton.addActionListener(new ReloadActionListener(this));
        add(new JLabel(Language.get("Tolerance")));
        add(tolerance);
        add(extraContracts);
        add(refreshButton);
        add(reloadButton);
        loadConfig(ModelBalancePanel.getModelConfig());
        setButtonsEnabled(false);
    }

    void setButtonsEnabled(boolean enabled) {
        refreshButton.setEnabled(enabled);
        reloadButton.setEnabled(enabled);
    }

    void loadConfig(ModelBalanceConfig config) {
        tolerance.setValue(Double.valueOf(config.getTolerance()));
        // The extra-contracts flag comes from the panel's validation config, not from the config
        // passed in; saveConfig writes it back the same way.
        extraContracts.setSelected(ModelBalancePanel.validationConfig().isExtraContractsChecked());
    }

    void saveConfig(ModelBalanceConfig config) {
        // The spinner's model gives its value as a Number, and it is stored as a double.
        config.setTolerance(((Number) tolerance.getValue()).doubleValue());
        ModelBalancePanel.validationConfig().setExtraContractsChecked(extraContracts.isSelected());
    }
}
