package solleza.update;

import solleza.data.HighLowDataItem;

import java.util.Date;

/**
 * A live change of a graph's bars: a new bar, or an update of the last one.
 */
public class DataEvent {
    public static final int NEW_BAR = 1;
    public static final int UPDATE = 2;

    private final int type;
    private final int requestId;
    private final HighLowDataItem item;

    public DataEvent(int type, int requestId, HighLowDataItem item) {
        this.type = type;
        this.requestId = requestId;
        this.item = item;
    }

    public int getType() {
        return type;
    }

    /** The time of the change: the end of the bar it carries. */
    public Date getDate() {
        return item.getEndDate();
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return (type == NEW_BAR ? "new " : "update ") + item;
    }
}
