/*
 * Callback that, for a non-empty ValueHandle, starts a lookup request with the two stored strings
 * and routes its result to the wrapped callback through a SelectionHandler; an empty handle is
 * passed straight to the wrapped callback.
 */
package feature.customspread;

import jaccount.models.Callback;

import jclient.ValueHandle;

class CallbackWithRollback implements Callback {

    final AbstractSymbolLookup owner;

    CallbackWithRollback(AbstractSymbolLookup pm, Callback callback, String first, String second) {
        owner = pm;
        this.callback = callback;
        this.first = first;
        this.second = second;
    }

    public void handle(ValueHandle handle) {
        if(!ValueHandle.isEmpty(handle))
            AbstractSymbolLookup.submitRequestFor(handle, first, second, new SelectionHandler(callback));
        else
            callback.execute(handle);
    }

    public void execute(Object obj) {
        // Any argument that is not a ValueHandle fails this cast with a ClassCastException.
        handle((ValueHandle)obj);
    }

    final Callback callback;
    final String first;
    final String second;

}
