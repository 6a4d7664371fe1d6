/*
 * Visitor action that resets each QuerySeries it visits.
 */
package solleza;

class SeriesResetAction implements SeriesAction {
    public void visit(QuerySeries c) {
        c.reset();
    }
}
