/*
 * Runnable that undoes a disconnect for one farm: it prints the service's name, marks the
 * connection enabled, and then asks it to connect.
 */
package pelbetec.privatehk;

import obtator.jutils.Printer;

import rallero.FarmConnection;

/** Lets a disconnected farm connect again. */
class ServiceReconnectTask implements Runnable {
    private final Printer m_out;
    private final FarmConnection m_service;

    ServiceReconnectTask(Printer out, FarmConnection service) {
        m_out = out;
        m_service = service;
    }

    public void run() {
        m_out.println("Reconnecting " + m_service.getServiceInfo().getName());
        m_service.setEnabled(true);
        m_service.connect();
    }
}
