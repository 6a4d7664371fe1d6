package solleza.xml;

/** Asks the history service to stop answering a query. */
public class CancelQuery {

    private final String m_queryId;

    public CancelQuery(final String queryId) {
        m_queryId = queryId;
    }

    public String getQueryId() {
        return m_queryId;
    }
}
