package feature.configure.order;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.UIManager;

import ji18n.Language;

/**
 * Shows the price offset the presets hold, or that the typed one was not a number.
 */
class PriceDisplay extends JLabel {
    PriceDisplay() {
        setName("priceValue");
    }

    void setValue(String text) {
        setForeground(UIManager.getColor("Label.foreground"));
        setText(text);
    }

    void showError() {
        setForeground(Color.RED);
        setText(Language.get("Invalid_Price_Offset"));
    }
}
