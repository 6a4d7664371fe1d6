package solleza.update;

import java.util.Date;
import java.util.logging.Level;

import jutils.ChartLogWriter.DebugArea;
import jutils.DebugLog;

/**
 * Follows how far a router's live bars have come: the end of the last live bar, confirmed to the
 * log at each flush.
 */
class InnerRouter {
    private final FiveSecBarRouter router;
    private Date liveUntil;
    private Date flushedUntil;

    InnerRouter(FiveSecBarRouter router) {
        this.router = router;
    }

    synchronized void onRouteChanged(Date endDate) {
        liveUntil = endDate;
    }

    synchronized void flush() {
        if (liveUntil != null && !liveUntil.equals(flushedUntil)) {
            flushedUntil = liveUntil;
            DebugLog.log(DebugArea.FIVE_SEC, Level.FINEST, router, "Flushed until", flushedUntil);
        }
    }

    synchronized void reset() {
        liveUntil = null;
        flushedUntil = null;
    }
}
