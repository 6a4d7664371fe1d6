/*
 * Visitor action that disposes each QuerySeries it visits.
 */
package solleza;

class SeriesDisposeAction implements SeriesAction {
    public void visit(QuerySeries c) {
        c.dispose();
    }
}
