/*
 * Runnable that starts attaching an entry with the stored expand flag and a retry count of zero.
 */
package trader.extendedentry.attached;

class RefreshTask implements Runnable {

    final AttachedEntryBase owner;
    final boolean expand;

    RefreshTask(AttachedEntryBase holder, boolean expand) {
        this.owner = holder;
        this.expand = expand;
    }

    public void run() {
        AttachedEntryBase.retryAttach(owner, expand, 0);
    }
}
