package solleza.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars of one graph, in time order.
 */
public class HighLowDataSeries {
    private final String title;
    private final List<HighLowDataItem> items;
    private long barMillis;

    public HighLowDataSeries(String title, int preallocatedSize) {
        this.title = title;
        this.items = new ArrayList<HighLowDataItem>(preallocatedSize);
    }

    public String getTitle() {
        return title;
    }

    public synchronized int getItemCount() {
        return items.size();
    }

    public synchronized HighLowDataItem getItem(int index) {
        return items.get(index);
    }

    public long getBarMillis() {
        return barMillis;
    }

    /** The bar length that live bars are merged into. */
    public void setBarMillis(long barMillis) {
        this.barMillis = barMillis;
    }

    public synchronized void add(HighLowDataItem item) {
        items.add(item);
    }

    /** Puts the bar in time order, in place of a bar with the same start. */
    public synchronized void put(HighLowDataItem item) {
        int index = indexOf(item.getStartTime());
        if (index >= 0)
            items.set(index, item);
        else
            items.add(-index - 1, item);
    }

    /** The index of the bar that starts at the time, or -(insertion point) - 1 when there is none. */
    public synchronized int indexOf(long startTime) {
        int low = 0;
        int high = items.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midStart = items.get(mid).getStartTime();
            if (midStart < startTime)
                low = mid + 1;
            else if (midStart > startTime)
                high = mid - 1;
            else
                return mid;
        }
        return -low - 1;
    }

    /**
     * Merges a live bar into the last bar when it starts within that bar's period; otherwise it
     * starts a new bar at the start of its period. Returns true for a new bar.
     */
    public synchronized boolean applyLive(HighLowDataItem item) {
        if (!items.isEmpty()) {
            HighLowDataItem last = items.get(items.size() - 1);
            long lastStart = last.getStartTime();
            if (item.getStartTime() < lastStart)
                return false;
            if (item.getStartTime() < lastStart + barMillis) {
                last.merge(item);
                return false;
            }
        }
        items.add(item.startingAt(item.getStartTime() - item.getStartTime() % barMillis, barMillis));
        return true;
    }

    public synchronized void clear() {
        items.clear();
    }

    /** Releases the bars for good. */
    public void destroy() {
        clear();
    }

    @Override
    public String toString() {
        return title + "[" + getItemCount() + "]";
    }
}
