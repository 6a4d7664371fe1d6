package solleza.xml;

/** A query the history service, or the client before sending it, could not answer. */
public class QueryError {

    private final String m_queryId;
    private final String m_message;
    private final Query m_query;
    private boolean m_failed;

    public QueryError(final String queryId, final String message, final Query query) {
        m_queryId = queryId;
        m_message = message;
        m_query = query;
    }

    public String getQueryId() {
        return m_queryId;
    }

    public String getMessage() {
        return m_message;
    }

    /** Marks the query as failed for good, so it is not sent again. */
    public void markFailed() {
        m_failed = true;
    }

    @Override
    public String toString() {
        return "QueryError[" + m_queryId + (m_failed ? " failed " : " ") + m_message + (m_query == null ? "" : " " + m_query) + "]";
    }
}
