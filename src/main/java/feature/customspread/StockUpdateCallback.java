/*
 * Loads each lookup result into its Stock, then calls the lookup's refresh only when the
 * AsyncLookup is idle, so refresh waits until no lookups are pending rather than running for every
 * result.
 */
package feature.customspread;

import jclient.ValueHandle;

import jaccount.models.Callback;

class StockUpdateCallback implements Callback {
   final Stock stock;
   final AbstractSymbolLookup owner;

   StockUpdateCallback(AbstractSymbolLookup owner, Stock stock) {
      this.owner = owner;
      this.stock = stock;
   }

   public void onUpdate(ValueHandle handle) {
      this.stock.load(handle);
      AbstractSymbolLookup lookup = this.owner;
      int flag = Operator.flag;
      if (flag == 0) {
         if (!AbstractSymbolLookup.getSearcher(lookup).isIdle()) {
            return;
         }

         lookup = this.owner;
      }

      lookup.refresh();
   }

   public void execute(Object value) {
      this.onUpdate((ValueHandle) value);
   }
}
