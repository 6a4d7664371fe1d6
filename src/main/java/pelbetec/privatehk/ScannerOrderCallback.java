package pelbetec.privatehk;

import scanner.ScannerPage;

/** When the time to create an order is up, gives the scanner its refresh interval back. */
class ScannerOrderCallback implements Runnable {
    private final PrivateHotkeyAction m_action;
    private final ScannerPage m_scanner;
    private final int m_interval;

    ScannerOrderCallback(PrivateHotkeyAction action, ScannerPage scanner, int interval) {
        m_action = action;
        m_scanner = scanner;
        m_interval = interval;
    }

    public void run() {
        m_scanner.setRefreshInterval(m_interval);
        m_action.getHelper().show("Time is up: scanner refresh interval restored");
    }
}
