/*
 * Cursor over a copy of the given collection, so changes to that collection after construction
 * don't affect the iteration.
 */
package solleza;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class SeriesIterator implements SeriesCursor {
    private final Iterator iterator;
    public SeriesIterator(Collection seriesCollection) {
        iterator = new ArrayList(seriesCollection).iterator();
    }

    public boolean hasNext(){
        return iterator.hasNext();
    }

    /**
     * Each element is cast to QuerySeries, so the source collection must hold only QuerySeries.
     */
    public QuerySeries next() {
        return (QuerySeries) iterator.next();
    }
}
