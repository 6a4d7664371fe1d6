/*
 * Visitor action that clears each QuerySeries it visits.
 */
package solleza;

class SeriesClearAction implements SeriesAction {
    public void visit(QuerySeries c) {
        c.clear();
    }
}
