/*
 * Queued by updateModels with invokeLater; it refreshes the table layout and then fires a data
 * change after the pending events have run.
 */
package feature.models.checkbalance;

class TableRefreshTask implements Runnable {
    TableRefreshTask(ModelBalancePanel modelBalancePanel) { this.modelBalancePanel = modelBalancePanel; }

    @Override
    public void run() {
        ModelBalancePanel.getTable(modelBalancePanel).refreshLayout(true);
        ModelBalancePanel.getTableModel(modelBalancePanel).fireTableDataChanged();
    }

    private final ModelBalancePanel modelBalancePanel;
}
