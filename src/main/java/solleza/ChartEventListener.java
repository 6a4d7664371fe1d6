/*
 * Callbacks for the start and finish of chart event types, plus an HMDS query notice.
 */
package solleza;

public interface ChartEventListener {
    void onEventStart(ChartEventType type);
    void onEventFinish(ChartEventType type);
    void onHmdsQuery();
}
