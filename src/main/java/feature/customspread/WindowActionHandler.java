/*
 * Definition listener that reports its owner's window. When definitions arrive, it resolves the
 * first one through the client context's resolver and hands the result to the stored callback via
 * Callbacks.wrap.
 */
package feature.customspread;

import java.awt.Window;

import jaccount.models.Callback;
import jaccount.models.Callbacks;

import jclient.ClientContext;
import jclient.RequestFlags;
import jclient.Requester;

import jsecdef.DefinitionList;
import jsecdef.DefinitionListener;

class WindowActionHandler implements DefinitionListener {

    final AbstractSymbolLookup owner;

    WindowActionHandler(AbstractSymbolLookup pm, Callback callback) {
        owner = pm;
        this.callback = callback;
    }

    public Window getWindow() {
        return AbstractSymbolLookup.getWindowOf(owner);
    }

    public void execute(Requester requester, DefinitionList definitions, RequestFlags flags) {
        // Only the first definition is resolved; any others in the list are ignored.
        Callbacks.wrap(callback).execute(ClientContext.getInstance().getResolver().resolve(definitions.get(0)));
    }

    final Callback callback;
}
