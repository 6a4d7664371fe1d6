package cybezo;

/**
 * Asks for the history of a chart's data source.
 */
public interface HistoryQuerier {
}
