/*
 * Adapts a list of ChartSeries to JFreeChart's OHLC and domain interfaces: each (series, item)
 * lookup goes through item() to the bar held by that ChartSeries, and the Number getters box the
 * primitive ones. Every change of membership or content ends in fireDatasetChanged, which is how
 * attached plots learn to redraw. x is a start time in milliseconds, so the domain bounds are
 * times too.
 */
package solleza.freechartbridge;

import solleza.data.HighLowDataItem;
import solleza.update.DataEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jfree.data.DomainInfo;
import org.jfree.data.Range;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.OHLCDataset;

/**
 * Bar series as a JFreeChart OHLC dataset: x is a bar's start time, y its close.
 */
public class BridgeDataset extends AbstractXYDataset implements OHLCDataset, DomainInfo, ChartDataset {
    /**
     * Copy-on-write, so the loops in getDomainBounds, clearData and dispose walk a snapshot while
     * series are added or removed; the indexes passed to the getters are positions in this list.
     */
    private final List<ChartSeries> series = new CopyOnWriteArrayList<ChartSeries>();

    public void addSeries(ChartSeries chartSeries) {
        series.add(chartSeries);
        fireDatasetChanged();
    }

    public ChartSeries getSeriesAt(int index) {
        return series.get(index);
    }

    @Override
    public int getSeriesCount() {
        return series.size();
    }

    @Override
    public Comparable getSeriesKey(int index) {
        return series.get(index).getKey();
    }

    /**
     * A detached ChartSeries reports zero items here.
     */
    public int getItemCount(int index) {
        return series.get(index).getItemCount();
    }

    private HighLowDataItem item(int s, int i) {
        return series.get(s).getItem(i);
    }

    /**
     * The bar start in epoch milliseconds, as a Long; JFreeChart reads it as the domain value.
     */
    public Number getX(int s, int i) {
        return Long.valueOf(item(s, i).getStartTime());
    }

    public Number getY(int s, int i) {
        return Double.valueOf(item(s, i).getClose());
    }

    public Number getHigh(int s, int i) {
        return Double.valueOf(getHighValue(s, i));
    }

    public double getHighValue(int s, int i) {
        return item(s, i).getHigh();
    }

    public Number getLow(int s, int i) {
        return Double.valueOf(getLowValue(s, i));
    }

    public double getLowValue(int s, int i) {
        return item(s, i).getLow();
    }

    public Number getOpen(int s, int i) {
        return Double.valueOf(getOpenValue(s, i));
    }

    public double getOpenValue(int s, int i) {
        return item(s, i).getOpen();
    }

    public Number getClose(int s, int i) {
        return Double.valueOf(getCloseValue(s, i));
    }

    public double getCloseValue(int s, int i) {
        return item(s, i).getClose();
    }

    public Number getVolume(int s, int i) {
        return Double.valueOf(getVolumeValue(s, i));
    }

    public double getVolumeValue(int s, int i) {
        return item(s, i).getVolume();
    }

    /**
     * Gives NaN rather than failing when no series has bars.
     */
    public double getDomainLowerBound(boolean includeInterval) {
        Range bounds = getDomainBounds(includeInterval);
        return bounds == null ? Double.NaN : bounds.getLowerBound();
    }

    public double getDomainUpperBound(boolean includeInterval) {
        Range bounds = getDomainBounds(includeInterval);
        return bounds == null ? Double.NaN : bounds.getUpperBound();
    }

    /**
     * From the first bar's start to the last bar's start; null without bars.
     */
    public Range getDomainBounds(boolean includeInterval) {
        // These start inverted so any bar narrows them; when every series is empty, lower stays
        // above upper and null is returned.
        double lower = Double.POSITIVE_INFINITY;
        double upper = Double.NEGATIVE_INFINITY;
        for (ChartSeries s : series) {
            int count = s.getItemCount();
            if (count == 0)
                continue;
            // Each series is in time order, so its first and last items give its span; for
            // example, spans 100–500 and 300–900 give 100–900. includeInterval is ignored, so the
            // last bar's length is not added.
            lower = Math.min(lower, s.getItem(0).getStartTime());
            upper = Math.max(upper, s.getItem(count - 1).getStartTime());
        }
        return lower > upper ? null : new Range(lower, upper);
    }

    public void refresh() {
        fireDatasetChanged();
    }

    /** A live bar changed one of the series. */
    public void update(DataEvent event) {
        // The event is not inspected; any live change redraws every series.
        refresh();
    }

    /** Tells the plots to draw the series afresh. */
    public void resetState() {
        fireDatasetChanged();
    }

    public void clearData() {
        for (ChartSeries s : series)
            s.clear();
        fireDatasetChanged();
    }

    public void removeAllSeries() {
        series.clear();
        fireDatasetChanged();
    }

    public void release() {
        removeAllSeries();
    }

    public void dispose() {
        for (ChartSeries s : series)
            s.destroy();
        removeAllSeries();
    }

    @Override
    public String toString() {
        return "bridge" + series;
    }
}
