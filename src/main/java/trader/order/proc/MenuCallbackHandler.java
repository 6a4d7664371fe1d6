/*
 * Turns a confirmation menu's answer into the next processing step: a confirmed choice re-enters
 * OrderProcessor.process with the saved processor, highlighter, order holder and callback, while a
 * rejected one cancels through the callback.
 */
package trader.order.proc;

import feature.selector.menu.ConfirmListener;

import jclient.ValueHolder;

class MenuCallbackHandler implements ConfirmListener
{
    final OrderProcessor owner;
    final DefaultDocumentHighlighter creationContext;
    final ValueHolder n;
    final StepCallback callback;

    MenuCallbackHandler( OrderProcessor processor, DefaultDocumentHighlighter highlighter, ValueHolder n, StepCallback callback )
    {
        this.owner = processor;
        this.creationContext = highlighter;
        this.n = n;
        this.callback = callback;
    }

    public void onConfirm( boolean confirmed )
    {
        if ( confirmed )
        {
            OrderProcessor.process( owner, creationContext, n, callback );
        }
        else
        {
            callback.cancel();
        }
    }
}
