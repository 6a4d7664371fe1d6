/*
 * Runnable that clears its uploader's in-progress flag when run.
 */
package feature.configupload;

class ResetFlagTask implements Runnable {
	final WatchlistUploader owner;

	ResetFlagTask(WatchlistUploader owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.setInProgress(false);
	}
}
