/*
 * Lookup handler that the AsyncLookup calls with each queued symbol text; it casts the text to
 * String and passes it with the callback to AbstractSymbolLookup.resolveSymbol.
 */
package feature.customspread;

import jaccount.models.Callback;

import jutils.LookupHandler;

class SymbolCallback implements LookupHandler {
   final AbstractSymbolLookup owner;

   SymbolCallback(AbstractSymbolLookup owner) {
      this.owner = owner;
   }

   public void onSymbol(String symbol, Callback callback) {
      AbstractSymbolLookup.resolveFor(this.owner, symbol, callback);
   }

   public void handle(Object symbol, Callback callback) {
      this.onSymbol((String) symbol, callback);
   }
}
