/*
 * Re-applies the pending attribute through the panel, reaching the window-close handler's panel
 * and order by way of the focus task.
 */
package trader.extendedentry;

class DelayedUpdateTask implements Runnable {

	final FocusRequestTask owner;
	
	DelayedUpdateTask(FocusRequestTask focusRequestTask) {
		owner = focusRequestTask;
	}

	public void run() {
		owner.owner.panel.applyAttribute(owner.owner.order);
	}
}
