package solleza;

/** A step applied to each query series of a model. */
interface SeriesAction {
    void visit(QuerySeries c);
}
