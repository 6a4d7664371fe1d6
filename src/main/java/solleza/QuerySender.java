package solleza;

import solleza.xml.CancelQuery;
import solleza.xml.Query;

/** Sends history queries to the service and releases their series. */
interface QuerySender {
    void dispatchQuery(QuerySeries s, Query query);

    void dispatchCancel(CancelQuery query);

    void dispatchRelease(QuerySeries s);
}
