/*
 * Loads contract data that arrives in batches into the spread's stocks. onBatch defers the work
 * through Logger.invokeLater as a BatchTask; applyUpdates then matches each handle to stocks by
 * saved key and schedules the completion callback.
 */
package feature.customspread;

import java.util.Iterator;
import java.util.LinkedList;

import jclient.ValueHandle;

import jsecdef.batch.BatchListener;

import jutils.Logger;

class BatchUpdater implements BatchListener {
   final Runnable callback;
   final CustomSpread spread;

   BatchUpdater(CustomSpread spread, Runnable callback) {
      this.spread = spread;
      this.callback = callback;
   }

   public void onBatch(ValueHandle[] handles) {
      Logger.invokeLater(new BatchTask(this, handles));
   }

   void applyUpdates(ValueHandle[] handles) {
      int flag = Operator.flag;
      // Matched stocks are removed from this list, so each stock is loaded by at most one handle.
      LinkedList stocks = this.spread.getStocks();
      int count = handles.length;

      for (int index = 0; index < count; ++index) {
         ValueHandle handle = handles[index];
         if (flag != 0) {
            return;
         }

         Iterator iterator = stocks.iterator();

         // Each stock whose saved key matches the handle is loaded and taken off the pending list
         while (iterator.hasNext()) {
            Stock stock = (Stock) iterator.next();
            if (Logger.same(handle.getConidExchangePair(), stock.getSaveData())) {
               stock.load(handle);
               iterator.remove();
            }
         }
      }

      // The callback is scheduled after the handles are applied, and also for an empty batch.
      Logger.invokeLater(this.callback);
   }
}
