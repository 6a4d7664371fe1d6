/*
 * StepCallback for a reversal: proceed starts the reversal through the handler, while cancel
 * cancels the prepared reversal order, passing the source order's description.
 */
package trader.order.proc;

class ReversalCallback implements StepCallback
{
    final ReversalOrderHandler reversal;

    ReversalCallback( ReversalOrderHandler reversal )
    {
        this.reversal = reversal;
    }

    public void cancel()
    {
        ReversalOrderHandler.getContext( reversal ).getOrderManager().cancelOrder( ReversalOrderHandler.getReversalOrder( reversal ), ReversalOrderHandler.getSourceOrder( reversal ).getDescription() );
    }

    public void proceed()
    {
        ReversalOrderHandler.startReversal( reversal );
    }

}
