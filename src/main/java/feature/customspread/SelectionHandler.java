/*
 * Reply handler that reduces a security definition reply to at most one selection. It hands that
 * selection to a wrapped callback after resolving it through the ClientContext singleton's
 * resolver. An error passes ValueHandle.ERROR instead, and an empty or ambiguous reply passes
 * null.
 */
package feature.customspread;

import jaccount.models.Callback;
import jaccount.models.Callbacks;

import jclient.ClientContext;
import jclient.ReplyHandler;
import jclient.ReplyInfo;
import jclient.ValueHandle;

import jsecdef.SecDef;
import jsecdef.SecDefList;
import jsecdef.SecDefReply;

class SelectionHandler implements ReplyHandler {
    private Callback delegate;


    public SelectionHandler(Callback delegate) {
        this.delegate = Callbacks.wrap(delegate);
    }

    public void onError(ClientContext clientContext, String errMsg) {
        this.delegate.execute(ValueHandle.ERROR);
    }


    /* (non-Javadoc)
     * @see jclient.ReplyHandler#process(jsecdef.SecDefReply, jclient.ClientContext, jclient.ReplyInfo)
     */
    public void process(SecDefReply request, ClientContext client, ReplyInfo replyInfo) {
        SecDefList selected = request.secDefs();
        SecDef r = null;
        if (selected != null && !selected.isEmpty()) {
            // A lone entry is taken even if it is excluded. With several entries, exactly one
            // non-excluded entry is needed: excluded A plus B gives B, while two included entries
            // give null.
            if (selected.size() == 1) {
                r = selected.get(0);

            } else {
                // Only a single non-excluded entry counts as a selection
                for (SecDef candidate : (Iterable<SecDef>) selected) {
                    if (!candidate.isExcluded()) {
                        if (r != null) {
                            r = null;
                            break;
                        }
                        r = candidate;
                    }

                }

            }

        }
        delegate.execute(r == null ? null : ClientContext.getInstance().getResolver().resolve(r));
    }
}
