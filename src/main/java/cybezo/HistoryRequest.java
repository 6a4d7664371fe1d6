package cybezo;

import java.util.List;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.Callback;

/**
 * The security definitions a chart waits for before its history can be asked: the callback hears
 * once all of them have arrived.
 */
public class HistoryRequest {
   private final ClientContext session;
   private final Callback callback;
   private List pairs;

   public HistoryRequest(ClientContext session, Callback callback) {
      this.session = session;
      this.callback = callback;
   }

   public void setPairs(List pairs) {
      this.pairs = pairs;
   }

   /** The definitions arrived: they join the session's contract cache, then the chart goes on. */
   public void onDefinitions(ValueHandle[] handles) {
      for (ValueHandle handle : handles)
         this.session.getContracts().getHandleCache().put(handle);
      this.callback.onResult(handles);
   }
}
