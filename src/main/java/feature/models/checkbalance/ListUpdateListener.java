/*
 * Passes a callback's result list to ModelBalancePanel.updateModels, which either refills the
 * table or shows the balanced message.
 */
package feature.models.checkbalance;

import jaccount.models.Callback;

import java.util.List;

class ListUpdateListener implements Callback {
    ListUpdateListener(ModelBalancePanel panel) {
        this.panel = panel;
    }

    public void setRows(List rows) {
        this.panel.updateModels(rows);
    }

    public void execute(Object value) {
        setRows((List) value);
    }

    private final ModelBalancePanel panel;
}
