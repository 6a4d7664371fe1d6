package solleza.data;

import java.util.Date;

import cybezo.settings.ChartColor;

/**
 * One price bar: open, high, low and close, with the volume, trade count and average price of the
 * trades in it, from its start to its end.
 */
public class HighLowDataItem {
    public static final HighLowDataItem[] EMPTY_ARRAY = new HighLowDataItem[0];

    private double high;
    private double low;
    private double close;
    private final double open;
    private long volume;
    private int tradeCount;
    private double average;
    private double total;
    private final Date startDate;
    private Date endDate;
    private Date lastUpdate;
    private final int status;
    private int barType;
    private boolean selected;
    private boolean highlighted;
    private ChartColor customColor;

    /** A bar of quotes: no volume, the average is the mean quoted price. */
    public HighLowDataItem(double high, double low, double close, double open, double average, Date start, Date end,
            Date lastUpdate, boolean estimated, long accumulateMs, long durationMs, int status, long stepMs) {
        this(high, low, close, open, 0, 0, average, average, start, end, lastUpdate, estimated, accumulateMs, durationMs, status);
    }

    /** A bar of trades; total is the sum of the traded prices times their sizes. */
    public HighLowDataItem(double high, double low, double close, double open, int volume, int tradeCount, double average,
            double total, Date start, Date end, Date lastUpdate, boolean estimated, long accumulateMs, long durationMs, int status) {
        this.high = high;
        this.low = low;
        this.close = close;
        this.open = open;
        this.volume = volume;
        this.tradeCount = tradeCount;
        this.average = average;
        this.total = total;
        this.startDate = start;
        this.endDate = end;
        this.lastUpdate = lastUpdate;
        this.status = status;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getClose() {
        return close;
    }

    public long getVolume() {
        return volume;
    }

    public long getStartTime() {
        return startDate.getTime();
    }

    public Date getEndDate() {
        return endDate;
    }

    public long getLastUpdateTime() {
        return lastUpdate.getTime();
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    /** The bar still forming is drawn highlighted. */
    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean hasCustomColor() {
        return customColor != null;
    }

    public ChartColor getCustomColor() {
        return customColor;
    }

    public void setBarType(int barType) {
        this.barType = barType;
    }

    /** The same bar as the first part of a longer bar: from the start for the length. */
    public HighLowDataItem startingAt(long start, long length) {
        HighLowDataItem bar = new HighLowDataItem(high, low, close, open, (int) volume, tradeCount, average, total, new Date(start),
                new Date(start + length), lastUpdate, false, length, length, status);
        bar.barType = barType;
        return bar;
    }

    /** Adds a later bar of the same period: the high, low, close, volume and end follow it. */
    public void merge(HighLowDataItem later) {
        high = Math.max(high, later.high);
        low = Math.min(low, later.low);
        close = later.close;
        volume += later.volume;
        tradeCount += later.tradeCount;
        total += later.total;
        average = volume > 0 ? total / volume : (average + later.average) / 2;
        endDate = later.endDate;
        lastUpdate = later.lastUpdate;
    }

    @Override
    public String toString() {
        return "bar(" + startDate.getTime() + " o=" + open + " h=" + high + " l=" + low + " c=" + close + " v=" + volume + ")";
    }
}
