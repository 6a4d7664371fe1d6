package solleza.calculators;

import solleza.data.HighLowDataItem;
import solleza.data.HighLowDataSeries;
import solleza.update.ChartModel;

import java.util.Date;

import belvalio.chart.CustomSpreadChartContractData;

import jutils.Logger;

import talnozo.MarketRule;

/**
 * Computes the bars of a custom spread from the bars of its legs: for each bar time of the first
 * leg, open, high, low and close are the spread's formula over the legs' values at that time,
 * rounded to the finest tick of the legs. Times some leg has no bar for are left out.
 */
public class ComboCalculator implements BarCalculator {
    private final HighLowDataSeries target;
    private final HighLowDataSeries[] legs;
    private final CustomSpreadChartContractData spread;
    private final ChartModel model;
    private boolean valid;

    public ComboCalculator(HighLowDataSeries target, HighLowDataSeries[] legs, CustomSpreadChartContractData spread, ChartModel model) {
        this.target = target;
        this.legs = legs;
        this.spread = spread;
        this.model = model;
    }

    public ChartModel getModel() {
        return model;
    }

    public synchronized void invalidate() {
        valid = false;
    }

    /** Computes all bars again when they are no longer valid. */
    public synchronized void refresh() {
        if (valid)
            return;
        target.clear();
        for (int i = 0; i < legs[0].getItemCount(); i++)
            calculate(i, false);
        valid = true;
    }

    /** Computes the bar at an index of the first leg. */
    public synchronized void calculate(long index, boolean live) {
        if (index < 0 || index >= legs[0].getItemCount())
            return;
        HighLowDataItem first = legs[0].getItem((int) index);
        long start = first.getStartTime();
        HighLowDataItem[] bars = new HighLowDataItem[legs.length];
        for (int i = 0; i < legs.length; i++) {
            int at = legs[i].indexOf(start);
            if (at < 0)
                return;
            bars[i] = legs[i].getItem(at);
        }
        double open = evaluate(bars, 0);
        double high = evaluate(bars, 1);
        double low = evaluate(bars, 2);
        double close = evaluate(bars, 3);
        double max = Math.max(Math.max(open, close), Math.max(high, low));
        double min = Math.min(Math.min(open, close), Math.min(high, low));
        target.put(new HighLowDataItem(max, min, close, open, 0, 0, close, 0, new Date(start), first.getEndDate(),
                new Date(first.getLastUpdateTime()), live, 0, 0, 0));
    }

    public void update(long time) {
        HighLowDataItem last = legs[0].getItemCount() == 0 ? null : legs[0].getItem(legs[0].getItemCount() - 1);
        if (last != null && time >= last.getStartTime())
            calculate(legs[0].getItemCount() - 1, true);
    }

    /** The formula over one value of the legs' bars: 0 open, 1 high, 2 low, 3 close. */
    private double evaluate(HighLowDataItem[] bars, int field) {
        double[] values = new double[bars.length];
        for (int i = 0; i < bars.length; i++)
            values[i] = field == 0 ? bars[i].getOpen() : field == 1 ? bars[i].getHigh() : field == 2 ? bars[i].getLow() : bars[i].getClose();
        double value;
        try {
            value = spread.evaluate(values);
        } catch (Exception e) {
            Logger.logException("Cannot compute spread " + spread.getSpreadName(), e);
            return Double.NaN;
        }
        MarketRule rule = spread.getMinTickRule();
        double tick = rule == null ? 0 : rule.getMinTickValue();
        return tick > 0 ? Math.round(value / tick) * tick : value;
    }

    @Override
    public String toString() {
        return "combo(" + spread.getSpreadName() + ")";
    }
}
