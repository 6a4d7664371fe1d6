package solleza.freechartbridge;

import solleza.data.HighLowDataItem;
import solleza.data.HighLowDataSeries;

/**
 * The chart's view of one bar series, under the series id it is drawn and looked up by.
 */
public class ChartSeries {
    private final String key;
    private HighLowDataSeries data;

    public ChartSeries(String key, HighLowDataSeries data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public int getItemCount() {
        return data == null ? 0 : data.getItemCount();
    }

    public HighLowDataItem getItem(int index) {
        return data.getItem(index);
    }

    /** The close of the last bar, NaN while there is none. */
    public double getLegendValue() {
        int count = getItemCount();
        return count == 0 ? Double.NaN : getItem(count - 1).getClose();
    }

    public void clear() {
        if (data != null)
            data.clear();
    }

    /** Lets go of the bars, which stay with their store. */
    public void detach() {
        data = null;
    }

    public void destroy() {
        if (data != null)
            data.destroy();
        data = null;
    }

    @Override
    public String toString() {
        return key + "[" + getItemCount() + "]";
    }
}
