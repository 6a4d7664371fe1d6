/*
 * Reloads the action bar's fields from the current model balance config.
 */
package feature.models.checkbalance;

class PanelRefreshTask implements Runnable {
    PanelRefreshTask(ModelBalanceActionBar window) { this.window = window; }

    @Override
    public void run() {
        window.loadConfig(ModelBalancePanel.getModelConfig());
    }

    private final ModelBalanceActionBar window;
}
