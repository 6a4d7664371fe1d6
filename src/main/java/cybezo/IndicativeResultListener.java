package cybezo;

import jclient.ValueHandle;

/**
 * Receives the contract whose data stands in for a contract (an index underlying), or hears that
 * the contract's own data is used.
 */
public interface IndicativeResultListener {
   void onIndicativeContract(ValueHandle indicative);

   void onIndicativeFailed(String error);

   void onIndicativeContractNotRequired();
}
