/*
 * Waits for the account update that matches the model account requested by a Rebalance-column
 * click. It then drops its own subscription through the column and queues a RebalanceActionTask on
 * the event dispatch thread, which reuses the stored mouse event.
 */
package feature.models.checkbalance;

import jaccount.AccountListener;
import jaccount.AccountUpdate;
import jaccount.def.AccountSpec;

import java.awt.event.MouseEvent;

import jutils.SwingHelper;

class AccountUpdateListener extends AccountListener {
    AccountUpdateListener(ModelBalanceContentView$ModelRebalanceColumn column, AccountSpec model, MouseEvent event) {
        this.column = column;
        this.spec = model;
        this.event = event;
    }

    @Override
    public void onAccountUpdate(AccountUpdate accountUpdate) {
        // Updates for other accounts return early, so the listener stays registered until the
        // requested spec arrives.
        if (!BalanceDispatcher.debug  && !spec.equals(accountUpdate.getSpec())) return;
        ModelBalanceContentView$ModelRebalanceColumn.releaseListener(this.column);
        SwingHelper.runOnEdt(new RebalanceActionTask(this));
    }

    final AccountSpec spec;
    final MouseEvent event;
    final ModelBalanceContentView$ModelRebalanceColumn column;
}
