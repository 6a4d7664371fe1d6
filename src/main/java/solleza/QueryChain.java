package solleza;

import solleza.xml.Query;
import solleza.xml.QueryError;

/**
 * The last step of a query: it goes out through the sender, or its rejection goes back to its series.
 */
class QueryChain {
    private final QuerySender sender;
    private final QuerySeries series;

    QueryChain(QuerySender sender, QuerySeries series) {
        this.sender = sender;
        this.series = series;
    }

    void submit(Query query) {
        if (!series.isDisposed())
            sender.dispatchQuery(series, query);
    }

    void reject(String queryId, QueryError error) {
        if (queryId.equals(series.getQueryId()))
            series.onError(error);
    }
}
