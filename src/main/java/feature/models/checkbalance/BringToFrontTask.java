/*
 * Brings the client's rebalance window to the front after a rebalance action; RebalanceActionTask
 * schedules it with a delay.
 */
package feature.models.checkbalance;

import trader.rebalance.RebalanceWindow;

class BringToFrontTask implements Runnable {
    BringToFrontTask(RebalanceActionTask rebalanceActionTask) { this.task = rebalanceActionTask; }

    @Override
    public void run() {
        RebalanceWindow model = ModelBalancePanel.currentClient().getFactories().getRebalanceFactory().getController().getWindow();
        if (!BalanceDispatcher.debug) {
            // No rebalance window exists, so there is nothing to show.
            if (model == null) return;
            model.showWindow();
        }
        model.toFront();
    }

    private final RebalanceActionTask task;
}
