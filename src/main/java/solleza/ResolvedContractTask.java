/*
 * Defers a live start: run() hands the handler's settings, timestamp and handle, with the
 * indicative contract given at construction, to the owner's startLive.
 */
package solleza;

import jclient.ValueHandle;

/**
 * Starts a graph's live bars on its indicative contract.
 */
class ResolvedContractTask implements Runnable {
    final IndicativeContractHandler handler;
    final ValueHandle indicative;

    ResolvedContractTask(IndicativeContractHandler handler, ValueHandle indicative) {
        this.handler = handler;
        this.indicative = indicative;
    }

    public void run() {
        handler.owner.startLive(handler.settings, handler.timestamp, handler.handle, indicative);
    }
}
