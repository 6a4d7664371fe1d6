/*
 * Logs each chart event at INFO in the CHARTS debug area, tagged "start" or "finish" with the
 * event type's status message text.
 */
package solleza;

import java.util.logging.Level;

import jutils.ChartLogWriter;
import jutils.DebugLog;

public final class ChartEventLogger implements ChartEventListener {

    public void onEventStart(ChartEventType id) {
        DebugLog.log(ChartLogWriter.DebugArea.CHARTS, Level.INFO, ChartEventLogger.class, new Object[]{ "start", id.statusMessage().getText()});
    }

    public void onEventFinish(ChartEventType id) {
        DebugLog.log(ChartLogWriter.DebugArea.CHARTS, Level.INFO, ChartEventLogger.class, new Object[]{ "finish", id.statusMessage().getText()});
    }

    /**
     * An HMDS query is logged as the finish of HMDS_QUERY, with no matching start entry from this
     * method.
     */
    public void onHmdsQuery() {
        onEventFinish(ChartEventType.HMDS_QUERY);
    }
}
