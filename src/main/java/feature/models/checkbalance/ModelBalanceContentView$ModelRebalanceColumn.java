/*
 * Column holding a Rebalance button in each row. A click builds an AccountSpec from the current
 * account code and the row's model name, registers an AccountUpdateListener with the account
 * manager, then requests that account. When the update arrives, the listener calls releaseListener
 * to unsubscribe itself. Only one listener is held in accountListener, so a new click removes any
 * pending one before subscribing again.
 */
package feature.models.checkbalance;

import jaccount.AccountListener;
import jaccount.def.AccountSpec;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jtable.basic.ClickableColumn;
import jtable.basic.FixedWidthColumn;
import jtable.basic.NonEditableColumn;
import jtable.basic.OrderTable;

class ModelBalanceContentView$ModelRebalanceColumn extends NonEditableColumn implements FixedWidthColumn, ClickableColumn {
    /**
     * The pending AccountUpdateListener, or null once it has been released.
     */
    private AccountListener accountListener;
    final ModelBalancePanel panel;

    ModelBalanceContentView$ModelRebalanceColumn(ModelBalancePanel panel) {
        this.panel = panel;
    }

    public int getMinWidth() {
        // Width is the shared button's preferred width plus 10 pixels; min and max return the same
        // value, which pins the column width.
        return ModelBalancePanel.getRebalanceRenderer(this.panel).getPreferredSize().width + 10;
    }

    public int getMaxWidth() {
        return ModelBalancePanel.getRebalanceRenderer(this.panel).getPreferredSize().width + 10;
    }

    public String getHeaderText() {
        return null;
    }

    @Override
    public TableCellRenderer getRenderer(OrderTable table) {
        return ModelBalancePanel.getRebalanceRenderer(this.panel);
    }

    /**
     * Does nothing, because the shared button renderer shows the same content in every row.
     */
    public void renderRow(OrderTable table, ModelBalanceRow row, Component component, boolean isSelected, boolean isFocused) {
    }

    public void onRowClick(OrderTable table, ModelBalanceRow row, MouseEvent event) {
        // A click that has no row under it is ignored.
        if (row != null) {
            AccountSpec spec = new AccountSpec(ModelBalancePanel.currentClient().getAccountManager().getAccountCode(), row.getModelName());
            if (!BalanceDispatcher.debug  &&  accountListener != null) {
                unsubscribeListener();
            }
            // The listener is added before requestAccount is called, so an update delivered in
            // response to the request can be caught.
            accountListener = new AccountUpdateListener(this, spec, event);
            ModelBalancePanel.currentClient().getAccountManager().addListener(accountListener);
            ModelBalancePanel.currentClient().requestAccount(spec, false);
        }
    }

    /**
     * Removes the pending listener from the current client's account manager and clears the field,
     * so the next click starts fresh.
     */
    private void unsubscribeListener() {
        ModelBalancePanel.currentClient().getAccountManager().removeListener(accountListener);
        accountListener = null;
    }

    @Override
    public void onMouseClicked(OrderTable table, Object value, MouseEvent event) {
        onRowClick(table, (ModelBalanceRow) value, event);
    }

    public void prepareRenderer(OrderTable table, Object value, Component component, boolean isSelected, boolean isFocused) {
        renderRow(table, (ModelBalanceRow) value, component, isSelected, isFocused);
    }

    /**
     * Static hook that AccountUpdateListener calls to drop this column's subscription once its
     * update has arrived.
     */
    static void releaseListener(ModelBalanceContentView$ModelRebalanceColumn column) {
        column.unsubscribeListener();
    }
}
