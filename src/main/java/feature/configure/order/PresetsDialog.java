package feature.configure.order;

import java.awt.Frame;

import javax.swing.JDialog;

import belvalio.OrderDefaults;

import ji18n.Language;

/**
 * The order presets window, opened from the main window's menu.
 */
public class PresetsDialog extends JDialog {
    public PresetsDialog(Frame owner, OrderDefaults defaults) {
        super(owner, Language.get("Order_Presets"), false);
        setName("presets");
        getContentPane().add(new OrderPanel(defaults));
        pack();
        setLocationRelativeTo(owner);
    }
}
