/*
 * Receives the result of resolving an indicative contract for a chart model and defers the
 * follow-up through Logger.invokeLater. The deferred task gets this handler, and with it the
 * model, graph settings, timestamp and original handle.
 */
package solleza;

import jclient.ValueHandle;

import cybezo.IndicativeResultListener;

import belvalio.chart.TwsGraphSettings;

import jutils.Logger;

class IndicativeContractHandler implements IndicativeResultListener {
    final TwsGraphSettings settings;
    final long timestamp;
    final ValueHandle handle;
    final ChartModel owner;

    IndicativeContractHandler(ChartModel owner, TwsGraphSettings settings, long timestamp, ValueHandle handle) {
        this.owner = owner;
        this.settings = settings;
        this.timestamp = timestamp;
        this.handle = handle;
    }

    public void onIndicativeContract(ValueHandle indicativeHandle) {
        Logger.invokeLater(new ResolvedContractTask(this, indicativeHandle));
    }

    public void onIndicativeContractNotRequired() {
        Logger.invokeLater(new NoIndicativeContractTask(this));
    }

    /**
     * A failure is logged with the graph settings and then handled exactly like "not required".
     * The chart therefore continues on the original contract instead of stopping.
     */
    public void onIndicativeFailed(String e) {
        Logger.error("Unable to identify indicative data contract:" + e + " BIDASK graph:" + settings);
        onIndicativeContractNotRequired();
    }
}
