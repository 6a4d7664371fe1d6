package com.ib.chart.settings.gui;

import java.awt.FlowLayout;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solleza.settings.Preset;
import solleza.settings.SettingsType;
import solleza.settings.TimePeriod;

import jclient.InvalidInputException;
import jclient.ValueHandle;

import ji18n.Language;

import belvalio.chart.TwsChartSettings;

import org.jfree.data.Range;

/**
 * The data a chart queries: the bar size and the trading hours, checked against the period; it
 * also shows the price range the chart shows now.
 */
public class ContractDataPanel {
    public static final String BAR_SIZE_NAME = "chartBarSize";

    private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JComboBox barSizeBox = new JComboBox(Preset.values());
    private final JCheckBox rthBox = new JCheckBox(Language.get("Chart_rth_only"));
    private final JLabel rangeLabel = new JLabel();
    private TimePeriod period;

    public ContractDataPanel() {
        barSizeBox.setName(BAR_SIZE_NAME);
        panel.add(new JLabel(Language.get("Chart_bar_size")));
        panel.add(barSizeBox);
        panel.add(rthBox);
        panel.add(rangeLabel);
    }

    public JPanel getPanel() {
        return panel;
    }

    public void init(ValueHandle handle, Range range, SettingsType type, TimePeriod period) {
        setHandle(handle);
        setSettingsType(type);
        setTimePeriod(period);
        DecimalFormat format = new DecimalFormat("0.00##");
        rangeLabel.setText(range == null ? "" : Language.format("Chart_price_range", format.format(range.getLowerBound()), format.format(range.getUpperBound())));
    }

    /** Contracts that trade only in regular hours have no choice of hours. */
    public void setHandle(ValueHandle handle) {
        rthBox.setEnabled(handle == null || handle.supportsOutsideRth());
    }

    public void setTimePeriod(TimePeriod period) {
        this.period = period;
    }

    public void setSettingsType(SettingsType type) {
        panel.setBorder(BorderFactory.createTitledBorder(Language.get("Chart_data") + (type == null ? "" : ": " + type)));
    }

    public void loadFrom(TwsChartSettings settings) {
        barSizeBox.setSelectedItem(settings.getPrimaryGraphSettings().getBarSize());
        rthBox.setSelected(settings.isRegularTradingHoursOnly());
    }

    /** The bars must be shorter than the period. */
    public void checkInput() throws InvalidInputException {
        Preset barSize = (Preset) barSizeBox.getSelectedItem();
        if (period != null && 1000L * barSize.getSeconds() >= period.getDurationMillis())
            throw new InvalidInputException(Language.format("Chart_bar_too_long", barSize, period));
    }

    /** The bar size is written last: its change makes the chart load its data again. */
    public void saveTo(TwsChartSettings settings) {
        settings.setRegularTradingHoursOnly(rthBox.isSelected());
        settings.getPrimaryGraphSettings().setBarSize((Preset) barSizeBox.getSelectedItem());
    }
}
