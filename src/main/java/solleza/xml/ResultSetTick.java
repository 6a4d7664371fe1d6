package solleza.xml;

/**
 * One answer of the history service: the query it answers, its header values and its events.
 */
public class ResultSetTick {

    private String m_id;
    private String m_eoq;
    private String m_timeZone;
    private String m_approxStep;
    private Query m_data;
    private double m_minTick;
    private String m_derivedStart;
    private String m_derivedEnd;
    private Events m_events;

    public String getId() {
        return m_id;
    }

    public void setId(final String id) {
        m_id = id;
    }

    /** True when this is the last answer to the query. */
    public boolean isEndOfQuery() {
        return Boolean.parseBoolean(m_eoq);
    }

    public void setEoq(final String eoq) {
        m_eoq = eoq;
    }

    public void setTimeZone(final String timeZone) {
        m_timeZone = timeZone;
    }

    public void setApproxStep(final String approxStep) {
        m_approxStep = approxStep;
    }

    public Query getData() {
        return m_data;
    }

    public void setData(final Query data) {
        m_data = data;
    }

    public double getMinTick() {
        return m_minTick;
    }

    public void setMinTick(final double minTick) {
        m_minTick = minTick;
    }

    /** The service derived the data from an adjusted contract (a roll or a split) when it gives a derived range. */
    public boolean isDerived() {
        return m_derivedStart != null || m_derivedEnd != null;
    }

    public void setDerivedStart(final String derivedStart) {
        m_derivedStart = derivedStart;
    }

    public void setDerivedEnd(final String derivedEnd) {
        m_derivedEnd = derivedEnd;
    }

    public Events getEvents() {
        return m_events;
    }

    public void setEvents(final Events events) {
        m_events = events;
    }
}
