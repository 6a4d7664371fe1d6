/*
 * Runnable bound to one farm connection. On run it wraps that connection in a one-element
 * ArrayList and passes it, with 60 and the printer, to SimulationActions.disconnectServices, the
 * helper the other disconnect tasks also call.
 */
package pelbetec.privatehk;

import java.util.ArrayList;
import java.util.Collections;

import obtator.jutils.Printer;

import rallero.FarmConnection;

/** Disconnects one farm for a minute. */
class ServiceDisconnectTask implements Runnable {
    private final Printer m_out;
    private final FarmConnection m_service;

    ServiceDisconnectTask(Printer out, FarmConnection service) {
        m_out = out;
        m_service = service;
    }

    public void run() {
        SimulationActions.disconnectServices(new ArrayList(Collections.singletonList(m_service)), 60, m_out);
    }
}
