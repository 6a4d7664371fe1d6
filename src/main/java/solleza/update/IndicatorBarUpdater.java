/*
 * Bar updater that forwards data events to an indicator: onData proceeds only when the indicator
 * is present and reports ready, then issues an IndicatorRequests request keyed by the event's
 * request id, with a RequestCallback bound to this updater and the event. Ticks are ignored and no
 * chart model is supplied.
 */
package solleza.update;

import com.ib.support.indicator.Indicator;

import solleza.ChartHost;

import jutils.IndicatorRequests;

public class IndicatorBarUpdater extends BarUpdater {
    @Override
    protected ChartModel getModel() {
        return null;
    }

    private final Indicator indicator;

    public IndicatorBarUpdater(ChartHost host, Indicator indicator) {
        super(host);
        this.indicator = indicator;
    }

    @Override
    protected void onData(DataEvent event) {
      if (!isIndicatorReady()) return;
      requestData(event);
    }

    protected boolean isIndicatorReady() {
      if (indicator == null) return false;
      return indicator.isReady() ? true : false;
    }

    @Override
    protected void onTick(DataEvent event) {
    }

    private void requestData(DataEvent event) {
      int m_reqId = event.getRequestId();
      IndicatorRequests.request(indicator, m_reqId, new RequestCallback(this, event));
    }
}
