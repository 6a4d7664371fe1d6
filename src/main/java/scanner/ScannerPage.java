package scanner;

import javax.swing.Timer;

import jclient.ScaleItem;

/**
 * A scanner's results as a page: its scan runs again on each search, and every refresh interval (in
 * milliseconds; 0 for none).
 */
public class ScannerPage extends ScaleItem {
    private final ScanManager scan;
    private final Timer timer = new Timer(0, e -> search());

    public ScannerPage(ScanManager scan) {
        this.scan = scan;
    }

    public int getRefreshInterval() {
        return timer.isRunning() ? timer.getDelay() : 0;
    }

    public void setRefreshInterval(int refreshInterval) {
        timer.stop();
        if (refreshInterval > 0) {
            timer.setDelay(refreshInterval);
            timer.setInitialDelay(refreshInterval);
            timer.start();
        }
    }

    public void search() {
        scan.stop();
        scan.start();
    }
}
