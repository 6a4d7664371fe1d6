/*
 * Callback that sends a non-empty ValueHandle with its four stored strings to a quantity-order
 * request, with the target callback wrapped through Callbacks.wrap; an empty handle goes unchanged
 * to the target callback.
 */
package feature.customspread;

import jaccount.models.Callback;
import jaccount.models.Callbacks;

import jclient.ValueHandle;

class ValidatedCallback implements Callback {

    final AbstractSymbolLookup owner;

    ValidatedCallback(AbstractSymbolLookup pm, Callback callback, String first, String second, String third,
            String fourth) {
        owner = pm;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public void handle(ValueHandle handle) {
        if(!ValueHandle.isEmpty(handle))
            AbstractSymbolLookup.requestQuantityOrderFor(handle, first, second, third, fourth, Callbacks.wrap(callback));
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
    final String third;
    final String fourth;
}
