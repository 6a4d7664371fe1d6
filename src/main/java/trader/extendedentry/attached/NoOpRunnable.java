/*
 * Runnable with an empty run method; running it has no effect.
 */
package trader.extendedentry.attached;

class NoOpRunnable implements Runnable {

    NoOpRunnable() {
    }

    public void run() {
    }
}
