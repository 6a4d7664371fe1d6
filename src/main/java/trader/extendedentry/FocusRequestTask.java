/*
 * Requests focus for the close handler's window, then has DelayedRunner schedule a
 * DelayedUpdateTask with a delay argument of 10.
 */
package trader.extendedentry;

import obtator.jutils.thread.DelayedRunner;

class FocusRequestTask implements Runnable {
	
	final WindowCloseHandler owner;
	
	FocusRequestTask(WindowCloseHandler windowCloseHandler) {
		owner = windowCloseHandler;
	}
	
	public void run() {
		owner.window.requestFocus();
		Runnable delayed = new DelayedUpdateTask(this);
		DelayedRunner.schedule(10, delayed);
	}
}
