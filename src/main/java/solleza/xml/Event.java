package solleza.xml;

import solleza.Clock;

import jutils.Logger;

/** An event of a result set, at the time the service gave it. */
public class Event {

    private String m_time;

    /** The time in milliseconds; 0 when the event has none. */
    public long getTime() {
        return Clock.parseMillis(m_time);
    }

    public void setTime(final String time) {
        m_time = time;
    }

    /** The date part (yyyyMMdd) of the event's time, or null without a time. */
    public String getDate() {
        return Logger.isEmpty(m_time) ? null : m_time.substring(0, 8);
    }

    protected boolean baseEquals(final Event other) {
        return getClass() == other.getClass() && Logger.same(m_time, other.m_time);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + m_time;
    }
}
