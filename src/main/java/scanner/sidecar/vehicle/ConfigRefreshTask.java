/*
 * Runnable that, each time it runs, refreshes the columns of the owner's target through
 * ColumnsRefresher.
 */
package scanner.sidecar.vehicle;

class ConfigRefreshTask implements Runnable {
	final ColumnsOwner owner;

	ConfigRefreshTask(ColumnsOwner owner) {
		this.owner = owner;
	}

	public void run() {
		ColumnsRefresher.refresh(owner.target);
	}
}
