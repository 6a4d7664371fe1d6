/*
 * Calls the updater's update about once a second until the running thread is interrupted. An
 * interrupt during the sleep ends the loop quietly.
 */
package solleza;

class PollingTask implements Runnable {
    final PeriodicUpdater host;

    PollingTask(PeriodicUpdater host) {
        this.host = host;
    }

    public void run() {
        try {
            while (!Thread.interrupted()) {
                host.update();
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
        }
    }
}
