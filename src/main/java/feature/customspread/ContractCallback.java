/*
 * Stock-lookup callback for two-token input: it hands each result to the wrapped callback and,
 * when the handle is empty, first starts a futures request for the same tokens that reports to
 * that same callback.
 */
package feature.customspread;

import jclient.ValueHandle;

import jaccount.models.Callback;

class ContractCallback implements Callback {
   final String[] symbols;
   final Callback callback;
   final AbstractSymbolLookup owner;

   ContractCallback(AbstractSymbolLookup owner, String[] symbols, Callback callback) {
      this.owner = owner;
      this.symbols = symbols;
      this.callback = callback;
   }

   public void onContract(ValueHandle handle) {
      if (ValueHandle.isEmpty(handle)) {
         AbstractSymbolLookup.requestFor(this.owner, this.symbols, this.callback);
      }

      this.callback.execute(handle);
   }

   public void execute(Object value) {
      this.onContract((ValueHandle) value);
   }
}
