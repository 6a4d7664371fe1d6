/*
 * Runnable that retries attaching an entry, calling AttachedEntryBase.retryAttach with the stored
 * expand flag and one fewer retry.
 */
package trader.extendedentry.attached;

class DelayedRefreshTask implements Runnable {

    final AttachedEntryBase owner;
    final boolean expand;
    final int retries;

    DelayedRefreshTask(AttachedEntryBase owner, boolean expand, int retries) {
        this.owner = owner;
        this.expand = expand;
        this.retries = retries;
    }

    public void run() {
        AttachedEntryBase.retryAttach(owner, expand, retries - 1);
    }
}
