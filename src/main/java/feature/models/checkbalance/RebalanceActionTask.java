/*
 * Fires the shared rebalance button action with a new ActionEvent built from the stored click,
 * then schedules a BringToFrontTask through DelayedRunner.
 */
package feature.models.checkbalance;

import java.awt.event.ActionEvent;

import jclient.page.ButtonFactory;

import obtator.jutils.thread.DelayedRunner;

class RebalanceActionTask implements Runnable {
    RebalanceActionTask(AccountUpdateListener accountUpdateListener) { this.spec = accountUpdateListener; }

	@Override
	public void run() {
        // The mouse event's source and id are reused, and its paramString becomes the action
        // command.
        ButtonFactory.REBALANCE_ACTION.actionPerformed(new ActionEvent(spec.event.getSource(), spec.event.getID(), spec.event.paramString()));
        DelayedRunner.runLater(1000, new BringToFrontTask(this));
    }

    private final AccountUpdateListener spec;
}
