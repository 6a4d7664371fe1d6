/*
 * Resolves the underlying of a contract and records the outcome in the registry's underlying map,
 * keyed by the contract code. It then tells the listener which contract to use, or that none is
 * needed. An index underlying may be looked up again on SMART or on its own exchange. Each new
 * lookup passes this resolver as the callback, so the listener hears nothing until the chain
 * stops.
 */
package cybezo;

import jclient.TickRequest;
import jclient.ValueHandle;

import jfix.SecType;

import jutils.Logger;

import optionmodel.order.UnderlyingRef;

import trader.common.data.UnderlyingCallback;

class UnderlyingResolver implements UnderlyingCallback {
   final IndicativeRegistry registry;
   final ValueHandle contract;
   final IndicativeResultListener listener;

   UnderlyingResolver(IndicativeRegistry registry, ValueHandle contract, IndicativeResultListener listener) {
      this.registry = registry;
      this.contract = contract;
      this.listener = listener;
   }

   @Override
   public void onUnderlyingResolved(ValueHandle underEc) {
      SecType secType = underEc.getSecType();
      // Only an INDEX underlying is stored as a reference by conid. Any other type stores
      // UnderlyingRef.EMPTY and reports that no indicative contract is needed.
      if (secType == SecType.INDEX) {
         IndicativeRegistry.getUnderlyingMap(this.registry).put(this.contract.getCode(), new UnderlyingRef(underEc.getConid()));
         if (TickRequest.routesToSmart(underEc)) {
            // The result of this lookup comes back to onUnderlyingResolved. The map entry is then
            // written again with that contract's conid.
            underEc.getUnderlyingLookup().resolveOn("SMART", this);
            return;
         }

         // Resolve again on the contract's own exchange when it is set and differs
         if (!underEc.isResolved()
               && Logger.isNotEmpty(underEc.getExchange())
               && !Logger.same(underEc.getPrimaryListingExchange(), underEc.getExchange())) {
            underEc.getUnderlyingLookup().resolveOn(underEc.getExchange(), this);
            return;
         }

         this.listener.onIndicativeContract(underEc);
         return;
      } else {
         IndicativeRegistry.getUnderlyingMap(this.registry).put(this.contract.getCode(), UnderlyingRef.EMPTY);
      }

      this.listener.onIndicativeContractNotRequired();
   }

   @Override
   public void onUnderlyingFailed(String error) {
      // On failure the map holds IndicativeRegistry.NONE, not the EMPTY marker used for non-index
      // underlyings. The listener gets a message with the contract description and the reason.
      IndicativeRegistry.getUnderlyingMap(this.registry).put(this.contract.getCode(), IndicativeRegistry.NONE);
      this.listener.onIndicativeFailed("Cannot resolve underlying EC for:" + this.contract.getDescription() + " reason:" + error);
   }
}
