/*
 * Runs BatchUpdater.applyUpdates on a captured batch of handles so the work can be scheduled
 * through Logger.invokeLater.
 */
package feature.customspread;

import jclient.ValueHandle;

class BatchTask implements Runnable {
   final ValueHandle[] updates;
   final BatchUpdater handler;

   BatchTask(BatchUpdater handler, ValueHandle[] updates) {
      this.handler = handler;
      this.updates = updates;
   }

   public void run() {
      this.handler.applyUpdates(this.updates);
   }
}
