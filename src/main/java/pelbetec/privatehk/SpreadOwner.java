/*
 * A runnable that, when run, passes the program's historical data farm connections, the number 60
 * and its printer to the shared disconnect routine.
 */
package pelbetec.privatehk;

import jclient.ClientContext;

import obtator.jutils.Printer;

/** Disconnects the historical data (HMDS) farms for a minute. */
class SpreadOwner implements Runnable {
    private final ClientContext m_context;
    private final Printer m_out;

    SpreadOwner(ClientContext context, Printer out) {
        m_context = context;
        m_out = out;
    }

    public void run() {
        SimulationActions.disconnectServices(m_context.farms().historical().connections(), 60, m_out);
    }
}
