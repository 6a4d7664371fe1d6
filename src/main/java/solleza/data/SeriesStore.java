package solleza.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bar series of one plot of a chart.
 */
public class SeriesStore {
    private final List<HighLowDataSeries> series = new CopyOnWriteArrayList<HighLowDataSeries>();
    private final int preallocatedSize;
    private final boolean clearOnReset;

    /** clearOnReset: a reset also empties the series, not only forgets them. */
    public SeriesStore(int preallocatedSize, boolean clearOnReset) {
        this.preallocatedSize = preallocatedSize;
        this.clearOnReset = clearOnReset;
    }

    /** Creates and adds a series sized for the store. */
    public HighLowDataSeries addSeries(String title) {
        HighLowDataSeries created = new HighLowDataSeries(title, preallocatedSize);
        series.add(created);
        return created;
    }

    public int getSeriesCount() {
        return series.size();
    }

    public HighLowDataSeries getSeries(int index) {
        return series.get(index);
    }

    public void resetState() {
        if (clearOnReset)
            clearData();
        removeAllSeries();
    }

    public void clearData() {
        for (HighLowDataSeries s : series)
            s.clear();
    }

    public void removeAllSeries() {
        series.clear();
    }

    public void release() {
        removeAllSeries();
    }

    public void dispose() {
        for (HighLowDataSeries s : series)
            s.destroy();
        removeAllSeries();
    }

    @Override
    public String toString() {
        return series.toString();
    }
}
