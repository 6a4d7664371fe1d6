package feature.configure.order;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import belvalio.OrderDefault;

import ji18n.Language;

import jutils.Logger;

import trader.order.Unit;

/**
 * The scale part of the presets: the price increment and the profit offset of scale orders, each with its unit.
 * Values are kept raw in the presets and shown in the selected unit.
 */
class ScalePanel extends JPanel {
    private final JTextField priceIncrementField = new JTextField(8);
    private final JTextField profitOffsetField = new JTextField(8);
    private final JComboBox priceIncrementUnit = new JComboBox(Unit.values());
    private final JComboBox profitOffsetUnit = new JComboBox(Unit.values());
    private final ValueBinding priceIncrement = new PriceIncrementBinding(this);
    private final ValueBinding profitOffset = new ProfitOffsetBinding(this);
    private final JButton resetButton = new JButton(Language.get("Reset_Units"));
    private OrderDefault defaults;
    private boolean loading;

    ScalePanel() {
        super(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(Language.get("Scale_Orders")));
        priceIncrementField.setName("scalePriceIncrement");
        profitOffsetField.setName("scaleProfitOffset");
        priceIncrementUnit.setName("scalePriceIncrementUnit");
        profitOffsetUnit.setName("scaleProfitOffsetUnit");
        resetButton.setName("resetUnits");
        addRow(0, Language.get("Scale_Price_Increment"), priceIncrementField, priceIncrementUnit);
        addRow(1, Language.get("Scale_Profit_Offset"), profitOffsetField, profitOffsetUnit);
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 2;
        c.gridx = 2;
        c.anchor = GridBagConstraints.EAST;
        add(resetButton, c);
        bind(priceIncrementField, priceIncrement);
        bind(profitOffsetField, profitOffset);
        priceIncrementUnit.addActionListener(e -> unitChanged());
        profitOffsetUnit.addActionListener(e -> unitChanged());
        resetButton.addActionListener(new ResetListener(this));
    }

    private void addRow(int row, String label, JTextField field, JComboBox unit) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel(label), c);
        add(field, c);
        add(unit, c);
    }

    /** A typed value goes into the presets through its binding when the field is left or Enter is pressed. */
    private void bind(final JTextField field, final ValueBinding binding) {
        field.addActionListener(e -> commit(field, binding));
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commit(field, binding);
            }
        });
    }

    private void commit(JTextField field, ValueBinding binding) {
        if (defaults == null || !binding.isEnabled(defaults)) {
            return;
        }
        String text = field.getText().trim();
        if (!Logger.isNumber(text)) {
            field.setForeground(Color.RED);
            return;
        }
        field.setForeground(UIManager.getColor("TextField.foreground"));
        binding.setValue(defaults, Double.parseDouble(text));
        refresh();
    }

    /** The units of the presets follow the lists; the fields show the values in them. */
    private void unitChanged() {
        if (defaults == null || loading) {
            return;
        }
        defaults.getScale().setPriceIncrementUnit((Unit) priceIncrementUnit.getSelectedItem());
        defaults.getScale().setProfitOffsetUnit((Unit) profitOffsetUnit.getSelectedItem());
        refreshUnits(this);
        refresh();
    }

    /** Shows the scale values of the presets, in the units they were set in. */
    void setDefaults(OrderDefault defaults) {
        this.defaults = defaults;
        loading = true;
        priceIncrementUnit.setSelectedItem(defaults.getScale().getPriceIncrementUnit());
        profitOffsetUnit.setSelectedItem(defaults.getScale().getProfitOffsetUnit());
        loading = false;
        refreshUnits(this);
        refresh();
    }

    static Unit priceIncrementUnits(ScalePanel panel) {
        return (Unit) panel.priceIncrementUnit.getSelectedItem();
    }

    static Unit profitOffsetUnits(ScalePanel panel) {
        return (Unit) panel.profitOffsetUnit.getSelectedItem();
    }

    /** A value the presets do not set shows as 0. */
    static double valueFor(ScalePanel panel, double raw) {
        return raw == Double.MAX_VALUE ? 0 : raw;
    }

    /** Both units go back to amounts, in the lists and in the presets. */
    static void resetUnits(ScalePanel panel) {
        panel.loading = true;
        panel.priceIncrementUnit.setSelectedItem(Unit.AMOUNT);
        panel.profitOffsetUnit.setSelectedItem(Unit.AMOUNT);
        panel.loading = false;
        panel.defaults.getScale().setPriceIncrementUnit(Unit.AMOUNT);
        panel.defaults.getScale().setProfitOffsetUnit(Unit.AMOUNT);
    }

    /** The fields show the values of the presets in the selected units. */
    static void refreshUnits(ScalePanel panel) {
        panel.priceIncrementField.setText(Logger.formatNumber(panel.priceIncrement.getValue(panel.defaults)));
        panel.profitOffsetField.setText(Logger.formatNumber(panel.profitOffset.getValue(panel.defaults)));
    }

    /** Fields are enabled for security types that take scale orders; a value at its unit's limit says so. */
    void refresh() {
        refreshField(priceIncrementField, priceIncrementUnit, priceIncrement);
        refreshField(profitOffsetField, profitOffsetUnit, profitOffset);
        resetButton.setEnabled(priceIncrement.isEnabled(defaults));
        revalidate();
        repaint();
    }

    private void refreshField(JTextField field, JComboBox unit, ValueBinding binding) {
        boolean enabled = binding.isEnabled(defaults);
        field.setEnabled(enabled);
        unit.setEnabled(enabled);
        field.setToolTipText(enabled && binding.isAtLimit(defaults) ? Language.get("Scale_At_Limit") : null);
    }
}
