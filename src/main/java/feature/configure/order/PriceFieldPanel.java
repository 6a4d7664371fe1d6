package feature.configure.order;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import belvalio.OrderDefault;

import ji18n.Language;

import jutils.Logger;

/**
 * The price field of the presets: how far beyond the quote a new order's limit price lies. The offset is picked or
 * typed in an editable list.
 */
class PriceFieldPanel extends JPanel {
    private static final String[] OFFSETS = { "0", "0.01", "0.05", "0.1", "0.25", "1" };

    private final JComboBox priceCombo = new JComboBox(OFFSETS);
    private final PriceDisplay model = new PriceDisplay();
    private OrderDefault defaults;

    PriceFieldPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        priceCombo.setName("priceOffset");
        priceCombo.setEditable(true);
        priceCombo.addActionListener(new PriceFieldListener(this));
        add(new JLabel(Language.get("Price_Offset")));
        add(priceCombo);
        add(model);
    }

    /** Shows the offset of the presets. */
    void setDefaults(OrderDefault defaults) {
        this.defaults = defaults;
        priceCombo.setSelectedItem(Logger.formatNumber(defaults.getPriceOffset()));
    }

    static JComboBox priceCombo(PriceFieldPanel panel) {
        return panel.priceCombo;
    }

    static PriceDisplay model(PriceFieldPanel panel) {
        return panel.model;
    }

    static void storeValue(PriceFieldPanel panel, double value) {
        panel.defaults.setPriceOffset(value);
    }

    /** The tooltip tells what the offset does for buy and sell orders. */
    static void refreshView(PriceFieldPanel panel) {
        String offset = Logger.formatNumber(panel.defaults.getPriceOffset());
        panel.priceCombo.setToolTipText(Language.format("Price_Offset_Tip", offset));
        panel.revalidate();
    }
}
