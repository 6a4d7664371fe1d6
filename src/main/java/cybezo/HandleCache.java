package cybezo;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

import jutils.Callback;

/**
 * The contracts whose details the session knows, by contract id; details missing are asked of the
 * back-end.
 */
public class HandleCache {
   private final ClientContext session;
   private final Map<Integer, ValueHandle> handles = new HashMap<Integer, ValueHandle>();

   public HandleCache(ClientContext session) {
      this.session = session;
   }

   public synchronized ValueHandle get(int conid) {
      return this.handles.get(conid);
   }

   public synchronized void put(ValueHandle handle) {
      if (handle != null)
         this.handles.put(handle.getConid(), handle);
   }

   /** A contract without its price rule still needs its details. */
   public boolean needsDetails(ValueHandle handle) {
      return handle.getMarketRule() == null;
   }

   /** Hands the contract's details to the callback on the event thread, from the cache or the back-end. */
   public void request(ValueHandle handle, final Callback callback) {
      final ValueHandle known = get(handle.getConid());
      if (known != null && !needsDetails(known)) {
         SwingUtilities.invokeLater(() -> callback.onResult(known));
         return;
      }
      ArConidExchangePair pairs = new ArConidExchangePair();
      pairs.add(new ConidExchangePair(handle.getConid(), handle.getExchange()));
      this.session.getContractService().request(pairs, found -> {
         if (found.length == 0)
            return;
         put(found[0]);
         SwingUtilities.invokeLater(() -> callback.onResult(found[0]));
      });
   }
}
