/*
 * Runnable that, when run, passes the context's current market data farm connections to
 * SimulationActions.disconnectServices along with 60 and the printer for progress output.
 */
package pelbetec.privatehk;

import jclient.ClientContext;

import obtator.jutils.Printer;

/** Disconnects the market data farms for a minute. */
class FarmDisconnectTask implements Runnable {
    private final ClientContext m_context;
    private final Printer m_out;

    FarmDisconnectTask(ClientContext context, Printer out) {
        m_context = context;
        m_out = out;
    }

    public void run() {
        SimulationActions.disconnectServices(m_context.farms().marketData().connections(), 60, m_out);
    }
}
