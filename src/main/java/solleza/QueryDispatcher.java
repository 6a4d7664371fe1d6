/*
 * Sends chart queries through the ClientContext singleton. A series is registered under its query
 * id before its query is submitted, cancels go out with no series attached, and releasing a series
 * unregisters its id.
 */
package solleza;

import solleza.xml.CancelQuery;
import solleza.xml.Query;

import jclient.ClientContext;

class QueryDispatcher implements QuerySender {
  QueryDispatcher() {
  }

  public void dispatchQuery(QuerySeries s, Query query) {
    ClientContext.getInstance().getQueryRegistry().register(s.getQueryId(), s);
    ClientContext.getInstance().submitQuery(query, s);
  }

  public void dispatchCancel(CancelQuery query) {
    ClientContext.getInstance().submitCancel(query, null);
  }

  public void dispatchRelease(QuerySeries s) {
    ClientContext.getInstance().getQueryRegistry().unregister(s.getQueryId());
  }
}
