/*
 * Runnable whose run method does nothing; it fills a place where a task is required but no work is
 * needed.
 */
package trader.extendedentry.attached;

class IdleRunnable implements Runnable {

    IdleRunnable() {
    }

    public void run() {
    }
}
