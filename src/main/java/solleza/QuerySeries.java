package solleza;

import solleza.data.HighLowDataItem;
import solleza.data.HighLowDataSeries;
import solleza.xml.Event;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.ResultSetTick;
import solleza.xml.Tick;

import java.util.Date;
import java.util.logging.Level;

import jclient.ValueHandle;

import belvalio.chart.TwsGraphSettings;

import jutils.ChartLogWriter;
import jutils.DebugLog;

/**
 * One history query of a chart and the bar series its answers fill: the ticks of the answers are
 * gathered into bars of the query's bar size, each put in time order in place of a bar with the
 * same start.
 */
public class QuerySeries implements QueryTarget {
    private final ChartModel model;
    private final TwsGraphSettings settings;
    private final String seriesId;
    private final HighLowDataSeries series;
    private final ValueHandle contract;
    private final Query query;
    private boolean pending;
    private boolean disposed;
    private boolean fill;
    private HighLowDataItem current;

    QuerySeries(ChartModel model, TwsGraphSettings settings, String seriesId, HighLowDataSeries series, ValueHandle contract, Query query) {
        this.model = model;
        this.settings = settings;
        this.seriesId = seriesId;
        this.series = series;
        this.contract = contract;
        this.query = query;
    }

    public String getQueryId() {
        return query.getId();
    }

    TwsGraphSettings getSettings() {
        return settings;
    }

    /** A fill adds bars to the series of another query. */
    boolean isFill() {
        return fill;
    }

    void setFill(boolean fill) {
        this.fill = fill;
    }

    String getSeriesId() {
        return seriesId;
    }

    HighLowDataSeries getSeries() {
        return series;
    }

    ValueHandle getContract() {
        return contract;
    }

    public Query getQuery() {
        return query;
    }

    boolean isPending() {
        return pending;
    }

    void setPending(boolean pending) {
        this.pending = pending;
    }

    boolean isDisposed() {
        return disposed;
    }

    /** An answer of the service. The last one of the query (end of query) completes the series. */
    public void onResult(ResultSetTick result) {
        if (disposed || !pending)
            return;
        long barMillis = 1000L * query.getBarSeconds();
        for (Event event : result.getEvents()) {
            if (event instanceof Tick)
                addTick((Tick) event, barMillis);
        }
        if (result.isEndOfQuery()) {
            // under the model's lock: no one sees the query ended before the bars computed from it
            synchronized (model) {
                if (current != null)
                    series.put(current);
                current = null;
                pending = false;
                DebugLog.log(ChartLogWriter.DebugArea.QUERY_RESPONSE, Level.FINE, this, "Completed", series);
                model.onSeriesDone(this, result);
            }
        }
    }

    private void addTick(Tick tick, long barMillis) {
        long time = tick.getTime();
        double price = tick.getPrice();
        int size = (int) tick.getSize();
        long start = time - time % barMillis;
        if (current != null && current.getStartTime() != start) {
            series.put(current);
            current = null;
        }
        HighLowDataItem item = new HighLowDataItem(price, price, price, price, size, size > 0 ? 1 : 0, price, price * size,
                new Date(start), new Date(start + barMillis), new Date(time), false, barMillis, barMillis, 0);
        if (current == null)
            current = item;
        else
            current.merge(item);
    }

    /** A failed query completes its series without data. */
    public void onError(QueryError error) {
        DebugLog.log(ChartLogWriter.DebugArea.QUERY_RESPONSE, Level.WARNING, this, "Query failed", error);
        if (disposed || !pending)
            return;
        pending = false;
        model.onSeriesFailed(this, error);
    }

    public void clear() {
        series.clear();
        current = null;
    }

    public void reset() {
        pending = false;
        current = null;
    }

    public void dispose() {
        disposed = true;
        pending = false;
    }

    @Override
    public String toString() {
        return "series(" + seriesId + ":" + query.getId() + ")";
    }
}
