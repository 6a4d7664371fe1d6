package solleza.xml;

import solleza.data.HighLowDataItem;

/**
 * A bar of a result set being built from its ticks: the latest item of its period replaces what
 * it had.
 */
public class Bar {

    private final long m_startTime;
    private final long m_endTime;
    private HighLowDataItem m_item;

    public Bar(final long startTime, final long endTime) {
        m_startTime = startTime;
        m_endTime = endTime;
    }

    public long getStartTime() {
        return m_startTime;
    }

    public long getEndTime() {
        return m_endTime;
    }

    public void update(final HighLowDataItem item) {
        m_item = item;
    }
}
