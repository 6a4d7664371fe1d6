/*
 * Callers asking about the same contract id share one back-end request. The reply handler,
 * registered in the constructor, hands the underlying or the error to every waiting callback in
 * the order they joined.
 */
package cybezo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;
import jclient.MarketDataManager;
import jclient.MessageDispatcher;
import jclient.ValueHandle;

import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;

import optionmodel.order.UnderlyingRef;

import trader.common.data.UnderlyingCallback;

/**
 * Resolves the indicative contract of a contract: its underlying when that is an index. The
 * underlying is asked of the back-end (35=UQ with the contract id in 6330), which answers with the
 * underlying's contract details (35=UR, 6330 repeated) or an error text in 58. Contracts known to
 * need none are answered at once.
 */
public class IndicativeRegistry {
   static final UnderlyingRef NONE = new UnderlyingRef(-1);
   private static final int CONTRACT_ID = 6330;

   private final ClientContext context;
   private final Map underlyings = new ConcurrentHashMap();
   private final Map<String, List<UnderlyingCallback>> pending = new ConcurrentHashMap<String, List<UnderlyingCallback>>();

   public IndicativeRegistry(ClientContext context, MessageDispatcher dispatcher) {
      this.context = context;
      dispatcher.register("UR", this::onUnderlying);
   }

   public void requestIndicative(ValueHandle contract, IndicativeResultListener listener) {
      // A code mapped to EMPTY needs no indicative, so the listener is answered on the caller's
      // thread and no request is sent.
      if (underlyings.get(contract.getCode()) == UnderlyingRef.EMPTY) {
         listener.onIndicativeContractNotRequired();
         return;
      }
      final String conid = String.valueOf(contract.getConid());
      boolean first;
      // Checking and adding under one lock means only the first of several concurrent callers for
      // a contract id sends the UQ; later ones just join its list.
      synchronized (pending) {
         first = !pending.containsKey(conid);
         pending.computeIfAbsent(conid, k -> new CopyOnWriteArrayList<UnderlyingCallback>()).add(new UnderlyingResolver(this, contract, listener));
      }
      if (first) {
         context.sendRequest(new Request("UQ", new FixRequestBase() {
            @Override
            public void encodeFields(StringBuilder buf, char version) {
               FixWriter.appendValue(buf, CONTRACT_ID, conid);
            }
         }, '1'));
      }
   }

   private void onUnderlying(FixMessage message) {
      List<UnderlyingCallback> callbacks;
      synchronized (pending) {
         // Removing the list under the same lock lets a request made after this reply send a fresh
         // UQ; an unknown or repeated reply finds nothing and is dropped.
         callbacks = pending.remove(message.get(CONTRACT_ID));
      }
      if (callbacks == null)
         return;
      // Without field 6008 the reply carries no contract, so each waiting callback gets the text
      // of field 58 instead.
      ValueHandle underlying = message.get(6008) == null ? null : MarketDataManager.toHandle(message);
      for (UnderlyingCallback callback : callbacks) {
         if (underlying == null)
            callback.onUnderlyingFailed(message.get(58));
         else
            callback.onUnderlyingResolved(underlying);
      }
   }

   static Map getUnderlyingMap(IndicativeRegistry registry) {
      return registry.underlyings;
   }
}
