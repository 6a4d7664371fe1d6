package solleza;

/**
 * Follows the requests a chart host has outstanding.
 */
public interface RequestTracker {
}
