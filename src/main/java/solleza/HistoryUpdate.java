package solleza;

import jconnection.service.ServiceInfo;

/**
 * Keeps a chart's history complete after it was loaded: fills the bars missing after a new trading
 * day or a reconnect.
 */
public interface HistoryUpdate {
    /** Fills the bars of one data request, or of all of them for null, from startTime to now. */
    void requestGapFill(ServiceInfo request, long startTime);

    /** Drops the fills not yet done. */
    void reset();
}
