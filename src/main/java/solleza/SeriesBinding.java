/*
 * Pairs a series with its calculator, bar updater and series name, as stored per series id by
 * ChartDataStore. DEFAULT is one shared static instance that ChartDataStore.getBindingFor returns
 * for unknown ids, so any setter called on it changes what every such lookup sees.
 */
package solleza;

import solleza.calculators.ComboCalculator;
import solleza.update.BarUpdater;

import jutils.Logger;

public class SeriesBinding {

    private ComboCalculator calculator;
    private BarUpdater updater;
    private String seriesName;

    public static final SeriesBinding DEFAULT = new SeriesBinding();

    public ComboCalculator getCalculator() {
        return calculator;
    }

    public BarUpdater getUpdater() {
        return updater;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setCalculator(ComboCalculator calculator) {
        this.calculator = calculator;
    }

    public void setUpdater(BarUpdater updater) {
        this.updater = updater;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    /**
     * Each field is appended through Logger.appendField under its label, in the order calculator,
     * updater, series name.
     */
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        Logger.appendField(out, "comboCalculator", this.calculator);
        Logger.appendField(out, "barUpdater", this.updater);
        Logger.appendField(out, "indicatorTargetSeriesName", this.seriesName);
        return out.toString();
    }
}
