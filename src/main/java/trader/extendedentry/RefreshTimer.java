/*
 * Delayed task that reruns ExtendedEntryPanel.refreshContent. The panel triggers it on order
 * events and cancels it in destroy.
 */
package trader.extendedentry;

import jutils.thread.DelayedRunnable;

class RefreshTimer
   extends DelayedRunnable
  {
  final ExtendedEntryPanel panel;

  RefreshTimer(final ExtendedEntryPanel panel,
               final int delay)
    {
    super(delay);

    this.panel = panel;
    }


  public void run()
    { panel.refreshContent(); }
  }
