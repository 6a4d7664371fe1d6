package solleza.xml;

/** The key of a query: its text, as "kind symbol detail". */
public class QueryKey {

    private final String m_text;

    public QueryKey(final String text) {
        m_text = text;
    }

    public String getText() {
        return m_text;
    }
}
