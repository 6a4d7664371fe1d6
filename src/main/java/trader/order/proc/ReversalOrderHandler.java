/*
 * Cancels an order n and then submits a prepared order marked SideReversal that takes n's quantity
 * and side. initReversal sets up that order and starts the reversal, after a confirmation if one
 * is needed. Starting means observing n, scheduling a timeout and requesting the cancel. When n is
 * reported cancelled, update submits the prepared order; the OnceFlag lets only one of this
 * submission and the timeout task act.
 */
package trader.order.proc;

import jattrib.attribs.SideReversal;
import jattrib.attribs.holder.SideHolder;

import java.util.Observable;
import java.util.Observer;

import jclient.ClientContext;
import jclient.ValueHolder;

import jutils.Logger;
import jutils.thread.OnceFlag;

import obtator.jutils.thread.DelayedRunner;

public class ReversalOrderHandler
    implements
        Observer,
        OrderCloner
{
    /**
     * Delay before ReversalTimeoutTask runs: 30000 ms, that is 30 seconds.
     */
    private static final int TIMEOUT_MS = 30000;

    private final ValueHolder n;
    private final CloneRequest source;
    private final OnceFlag lock = new OnceFlag();

    private final OrderCallback submitter;
    private ValueHolder reversalOrder;

    private ClientContext getManager()
    {
        return ClientContext.getInstance();
    }

    private OrderProcessor getHandler()
    {
        return getManager().getOrderManager().getProcessor();
    }

    public ReversalOrderHandler( CloneRequest source, OrderCallback submitter )
    {
        this.source = source;
        this.n = source.getOrder();
        this.submitter = submitter;
    }

    public CloningType getCloningType()
    {
        return CloningType.SIDE_REVERSAL;
    }

    public void subscribe()
    {
        getManager().getOrderManager().register( n, this );
    }

    public boolean accepts( ValueHolder value, ValueHolder referenceValue )
    {
        return SideHolder.isSame( referenceValue, n.getSide() );
    }

    public void onError( String reason )
    {
        Logger.log( reason );
    }

    public void initReversal( ValueHolder srcOrder )
    {
        reversalOrder = srcOrder;
        reversalOrder.getAttributes().add( SideReversal.INSTANCE );

        reversalOrder.setQuantity( n.getQuantity() );
        reversalOrder.setSide( n.getSide() );

        if ( reversalOrder.getOrderType().isPriced() && reversalOrder.getOrderType().isMarketable() )
        {
            reversalOrder.getAttributes().setPrice( Double.MAX_VALUE );
        }

        ReversalCallback callback = new ReversalCallback( this );

        // If confirmation is needed, the processor's confirm step drives the ReversalCallback;
        // otherwise the reversal starts at once.
        if ( getHandler().needsConfirmation( reversalOrder, source.getCreator(), source.getWindow() ) )
        {
            getHandler().confirm( reversalOrder, source.getCreator(), source.getParent(), source.getWindow(), callback );
        }
        else
        {
            callback.proceed();
        }
    }

    private void onInitReversal()
    {
        // The handler attaches before requesting the cancel, so it is already observing n when the
        // cancel update arrives.
        n.attach( this );

        DelayedRunner.runLater( TIMEOUT_MS, new ReversalTimeoutTask( this ) );

        getManager().getOrderManager().cancelOrder( n, n.getDescription() );
    }

    @Override
    public void update( Observable o, Object arg )
    {
        if ( arg == n )
        {
            // Updates about other objects, or about n while it is not yet cancelled, are ignored.
            if ( !n.isCancelled() )
                return;

            // Only the first of this path and the timeout task to set the flag goes on; the other
            // returns.
            if ( !lock.trySet( true ) )
                return;

            n.detach( this );

            // The reversal order is prepared and then submitted with the source's submit mode and
            // the callback given at construction.
            OrderProcessor.prepareOrder( reversalOrder );

            getManager().getOrderManager().submit( reversalOrder, source.getSubmitMode(), false, false, submitter );
        }
    }

    /**
     * Static accessors let ReversalCallback and ReversalTimeoutTask reach this handler's private
     * state.
     */
    static ValueHolder getReversalOrder( ReversalOrderHandler handler )
    {
        return handler.reversalOrder;
    }

    static ValueHolder getSourceOrder( ReversalOrderHandler handler )
    {
        return handler.n;
    }

    static ClientContext getContext( ReversalOrderHandler handler )
    {
        return handler.getManager();
    }

    static void startReversal( ReversalOrderHandler handler )
    {
        handler.onInitReversal();
    }

    static OnceFlag getLock( ReversalOrderHandler handler )
    {
        return handler.lock;
    }
}
