package jclient;

/**
 * Rebuilds all the currency rows of its model, run once by scheduleRefresh.
 */
class DelayedRefreshTask implements Runnable {
  final CurrencyTableModel owner;

  DelayedRefreshTask(CurrencyTableModel owner) {
    this.owner = owner;
  }

  public void run() {
    owner.refreshAll();
  }
}
