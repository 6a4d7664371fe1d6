package solleza;

/** Walks the query series of a model. */
interface SeriesCursor {
    boolean hasNext();

    QuerySeries next();
}
