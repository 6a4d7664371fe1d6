package solleza.update;

import solleza.ChartDataStore;
import solleza.data.HighLowDataItem;
import solleza.data.HighLowDataSeries;
import solleza.data.PointUpdateSet;

import jclient.ValueHandle;

/**
 * Feeds one graph's series with the five-second bars of its contract: a bar within the last bar's
 * period updates it, a later one starts a new bar. The graph's bar updater and the chart's update
 * collector hear each change.
 */
public class SeriesFeed implements BarObserver {
    private final String seriesId;
    private final HighLowDataSeries series;
    private final ValueHandle contract;
    private final ChartDataStore store;
    private int changes;

    public SeriesFeed(String seriesId, HighLowDataSeries series, ValueHandle contract, ChartDataStore store) {
        this.seriesId = seriesId;
        this.series = series;
        this.contract = contract;
        this.store = store;
    }

    ValueHandle getContract() {
        return contract;
    }

    public void onBar(HighLowDataItem item) {
        boolean added = series.applyLive(item);
        if (added)
            store.applyUpdates(new PointUpdateSet(series.getItemCount() - 1));
        DataEvent event = new DataEvent(added ? DataEvent.NEW_BAR : DataEvent.UPDATE, ++changes, item);
        BarUpdater updater = store.getUpdaterFor(seriesId);
        if (updater != null)
            updater.update(event);
        UpdateCollector collector = store.getUpdateCollector();
        if (collector != null)
            collector.add(seriesId, event);
    }

    public String getSymbol() {
        return contract.getSymbol();
    }

    public String getExchange() {
        return contract.getExchange();
    }

    public String getCurrency() {
        return contract.getCurrency();
    }

    @Override
    public String toString() {
        return "feed(" + seriesId + ")";
    }
}
