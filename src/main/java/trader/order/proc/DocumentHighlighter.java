/*
 * Holds an order that OrderProcessor parked until the contract quotes the side the order would
 * trade against, together with the context and callback it resumes with. The waiting queue uses
 * isReady and isExpired to choose between proceed, which reruns the remaining steps, and cancel.
 */
package trader.order.proc;

import jclient.ValueHolder;

/**
 * An order waiting in the processor for the market data its price is taken from.
 */
class DocumentHighlighter
{
    private final OrderProcessor owner;
    private final DefaultDocumentHighlighter context;
    private final ValueHolder order;
    private final StepCallback callback;
    private final long deadline;

    DocumentHighlighter( OrderProcessor owner, DefaultDocumentHighlighter context, ValueHolder order, StepCallback callback, long waitMillis )
    {
        this.owner = owner;
        this.context = context;
        this.order = order;
        this.callback = callback;
        // For example, a wait of 10000 ms sets the deadline 10 seconds from construction.
        this.deadline = System.currentTimeMillis() + waitMillis;
    }

    boolean isReady()
    {
        return OrderProcessor.hasMarketPrice( order );
    }

    boolean isExpired()
    {
        return System.currentTimeMillis() > deadline;
    }

    ValueHolder getOrder()
    {
        return order;
    }

    void proceed()
    {
        OrderProcessor.process( owner, context, order, callback );
    }

    void cancel()
    {
        callback.cancel();
    }
}
