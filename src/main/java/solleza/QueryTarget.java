package solleza;

import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.ResultSetTick;

/**
 * Takes the answers of a history query registered under its id: its result sets, or its failure.
 */
public interface QueryTarget {
    Query getQuery();

    void onResult(ResultSetTick result);

    void onError(QueryError error);
}
