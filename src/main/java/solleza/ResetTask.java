/*
 * Runnable that calls ChartModel.runReset for its model when run.
 */
package solleza;

class ResetTask implements Runnable {
    final ChartModel owner;

    ResetTask(ChartModel owner) {
        this.owner = owner;
    }

    public void run() {
        ChartModel.runReset(owner);
    }
}
