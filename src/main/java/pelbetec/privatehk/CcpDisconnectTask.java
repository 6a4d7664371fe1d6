package pelbetec.privatehk;

import java.util.ArrayList;

import jclient.ClientContext;

import obtator.jutils.Printer;

/** Disconnects every farm, which all reach the back-end through the ccp relay, for a minute. */
class CcpDisconnectTask implements Runnable {
    private final Printer m_out;
    private final ClientContext m_context;

    CcpDisconnectTask(Printer out, ClientContext context) {
        m_out = out;
        m_context = context;
    }

    public void run() {
        ArrayList all = new ArrayList(m_context.farms().marketData().connections());
        all.addAll(m_context.farms().historical().connections());
        SimulationActions.disconnectServices(all, 60, m_out);
    }
}
