package trader.order.proc;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import belvalio.IAttachedOrderSupport;

import feature.configure.order.attached.AttachedOrderHelper;
import feature.selector.menu.ConfirmListener;

import jattrib.Attribute;
import jattrib.attribs.SideReversal;
import jattrib.attribs.holder.ExchangeHolder;
import jattrib.attribs.holder.OrderTypeHolder;
import jattrib.attribs.holder.TIFHolder;

import jextend.MessagePane;
import jextend.MessagePanes;
import jextend.MessageStyles;

import jclient.ClientContext;
import jclient.OrderCreator;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jfix.Settings;

import ji18n.Language;

import jutils.Logger;

import trader.order.OrderAction;
import trader.order.OrderList;
import trader.order.OrderManager;
import trader.order.OrderOrigin;
import trader.order.OrderResult;
import trader.order.PlacementCallback;

/**
 * Takes an order through the steps before the back-end: the outside-RTH check, the presets (defaults, attached orders
 * and their conflicts), the user's confirmation, the algo start, the market price, and the route to the back-end.
 * A step that waits for the user or the market resumes the processing through process().
 */
public class OrderProcessor
{
    /** The order's own attributes that can conflict with its presets. */
    private static final Attribute[] ORDER_ATTRIBUTES = { OrderTypeHolder.INSTANCE, TIFHolder.INSTANCE, ExchangeHolder.INSTANCE };

    /** How long an order waits for the market data of its price, e.g. 10000 is 10 seconds. */
    private static final long MARKET_DATA_WAIT_MS = 10000;

    private final OrderManager manager;
    private final EventQueue queue;
    private final OrderSubmitter submitter;
    private final WaitingQueue waiting = new WaitingQueue();

    public OrderProcessor( OrderManager manager, EventQueue queue )
    {
        this.manager = manager;
        this.queue = queue;
        this.submitter = new OrderSubmitter( queue );
    }

    /** Processes the order for the creator; the callback hears whether it was sent or cancelled on the way. */
    public void place( final ValueHolder n, OrderCreator creator, final OrderCallback callback )
    {
        process( this, new DefaultDocumentHighlighter( creator ), n, new StepCallback()
        {
            public void proceed()
            {
                callback.onOrder( OrderResult.SENT, n );
            }

            public void cancel()
            {
                callback.onOrder( OrderResult.CANCELLED, n );
            }
        } );
    }

    /**
     * Clones the order the way the type says; for a side reversal the clone replaces the order on the other side once
     * the order is cancelled.
     */
    public void cloneOrder( ValueHolder n, CloningType type, Component window )
    {
        CloneRequest request = new CloneRequest( n, OrderCreator.forOrder( n, window ), window, window, OrderAction.TRANSMIT );
        if ( type == CloningType.SIDE_REVERSAL )
            new ReversalOrderHandler( request, OrderCallback.DEFAULT_CALLBACK ).subscribe();
    }

    /** Runs the next step the order has not passed yet. */
    static void process( OrderProcessor owner, DefaultDocumentHighlighter context, ValueHolder n, StepCallback callback )
    {
        owner.next( context, n, callback );
    }

    private void next( final DefaultDocumentHighlighter context, final ValueHolder n, final StepCallback callback )
    {
        OrderCreator creator = context.getCreator();

        if ( !context.isChecked() )
        {
            context.setChecked();
            reportWarnings( n, creator.getOwner() );
            OrderAttributeChecker checker = new OrderAttributeChecker( creator, creator.getSettings().isOutsideRth() );
            checker.check( n, new PlacementCallback()
            {
                public void proceed( ValueHolder order, boolean outsideRth )
                {
                    process( OrderProcessor.this, context, order, callback );
                }
            } );
            // A disabled checker only strips the attributes and leaves the placement to the processor.
            if ( !checker.isEnabled() )
                process( this, context, n, callback );
            return;
        }

        if ( !context.isPresetsChecked() )
        {
            context.setPresetsChecked();
            int txId = submitter.validate( n, creator, context.getTxId() );
            context.setTxId( txId );
            submitter.applyDefaults( txId, null, n );
            boolean chosen = attachChosenOrders( context, n );
            attachOrders( context, n, chosen );
            if ( !creator.isConflictResolved() && submitter.hasConflict( n, ORDER_ATTRIBUTES ) )
            {
                confirmConflicts( n, creator.getOwner(), new MenuCallbackHandler( this, context, n, callback ) );
                return;
            }
        }

        if ( !context.isConfirmed() )
        {
            context.setConfirmed();
            if ( needsConfirmation( n, creator, creator.getOwner() ) )
            {
                confirm( n, creator, creator.getOwner(), creator.getOwner(), new CompletionCallback( this, context, n, callback ) );
                return;
            }
        }

        if ( creator.getStrategy() != null && !context.isAlgoStarted() )
        {
            new AlgoStartTask( this, n, callback, context ).onComplete();
            return;
        }

        if ( !context.isPriced() )
        {
            if ( needsMarketPrice( n ) && !hasMarketPrice( n ) )
            {
                WaitingQueue.enqueue( waiting, new DocumentHighlighter( this, context, n, callback, MARKET_DATA_WAIT_MS ) );
                return;
            }
            context.setPriced();
            prepareOrder( n );
        }

        final OrderRouteTask route = new OrderRouteTask( new OrderRouteContext( this, n, new StepCallback()
        {
            public void proceed()
            {
                for ( ValueHolder child : context.getAttached() )
                    manager.send( child );
                callback.proceed();
            }

            public void cancel()
            {
                callback.cancel();
            }
        } ) );
        new ReadinessCheck( ClientContext.getInstance(), new Runnable()
        {
            public void run()
            {
                SwingUtilities.invokeLater( route );
            }
        } ).start();
    }

    /** The values typed into the order's cells that could not be read are told in the window's message pane, once. */
    private void reportWarnings( ValueHolder n, Component owner )
    {
        List < ConversionWarning > warnings = ClientContext.getInstance().getWarnings();
        synchronized ( warnings )
        {
            for ( Iterator < ConversionWarning > i = warnings.iterator(); i.hasNext(); )
            {
                ConversionWarning warning = i.next();
                if ( warning.getOrder() != n )
                    continue;
                i.remove();
                MessagePane pane = ClientContext.getInstance().getPanes().find( owner, MessagePanes.ORDERS );
                if ( pane != null )
                    pane.showMessage( n.getKey(), MessageStyles.WARNING.format( warning.toString() ) );
            }
        }
    }

    /** A parent whose presets carry attached orders gets them now, as one group of its transaction. */
    private void attachOrders( DefaultDocumentHighlighter context, ValueHolder n, boolean chosen )
    {
        IAttachedOrderSupport set = n.getOrderDefault() == null ? null : n.getOrderDefault().getAttachedOrder();
        boolean attached = false;
        // Children chosen in the attached-orders panel replace the ones of the presets.
        if ( set != null && !chosen && !n.isTransmitted() && n.getGroup().isAttachedEmpty() )
        {
            OrderList children = new OrderList();
            attached = AttachedOrderHelper.attachOrders( set, n, children, OrderOrigin.ATTACHED, new AttachedGroupEntry( manager ) );
            context.getAttached().addAll( children );
        }
        // Without a group, the transaction that validate opened is closed here.
        if ( !attached && context.getTxId() != EventQueue.NO_ID )
        {
            OrderCreationEvent end = new OrderCreationEvent( context.getTxId(), n, OrderCreationEvent.Type.END );
            end.setFired( true );
            queue.post( end );
        }
    }

    /**
     * The children the attached-orders panel made for a parent not yet transmitted go with it: the ticked bracket and
     * hedge orders and the linked orders are sent after the parent, in its transaction; the panel's bracket candidates
     * left unticked are cancelled. True when the panel made any child, so the presets add none.
     */
    private boolean attachChosenOrders( DefaultDocumentHighlighter context, ValueHolder n )
    {
        if ( n.isTransmitted() )
            return false;
        jclient.order.OrderGroup group = n.getGroup();
        boolean made = false;
        for ( int i = group.childCount() - 1; i >= 0; i-- )
        {
            ValueHolder child = group.getChild( i );
            if ( child.isTransmitted() || context.getAttached().contains( child ) )
                continue;
            if ( isChosen( group, child ) )
            {
                made = true;
                context.getAttached().add( 0, child );
                group.addAttached( child );
            }
            else if ( child.getOrigin() == OrderOrigin.ATTACHED )
            {
                made = true;
                group.detach( child );
                manager.cancelOrder( child, child.getDescription() );
            }
        }
        return made;
    }

    private static boolean isChosen( jclient.order.OrderGroup group, ValueHolder child )
    {
        for ( int i = 0; i < group.getHedgeCount(); i++ )
        {
            if ( group.getHedge( i ) == child )
                return true;
        }
        for ( int i = 0; i < group.getAttachedCount(); i++ )
        {
            if ( group.getAttached( i ) == child )
                return true;
        }
        return false;
    }

    /** Asks whether an order that conflicts with its presets is sent all the same. */
    private void confirmConflicts( ValueHolder n, Component owner, ConfirmListener listener )
    {
        StringBuilder text = new StringBuilder( Language.get( "Presets_Conflict_Text" ) );
        for ( Attribute attribute : n.getCreationContext().values() )
            text.append( "\n - " ).append( attribute );
        text.append( "\n\n" ).append( Language.get( "Transmit_Anyway" ) );
        Logger.warning( n + ": " + text );
        int answer = JOptionPane.showConfirmDialog( owner, text.toString(), Language.get( "Presets_Conflict" ), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );
        listener.onConfirm( answer == JOptionPane.YES_OPTION );
    }

    /**
     * A reversal is confirmed before its source is cancelled; other orders when the settings ask for it
     * (order.confirm). A silent creator is never asked.
     */
    public boolean needsConfirmation( ValueHolder n, OrderCreator creator, Component window )
    {
        if ( creator.isSilent() )
            return false;
        return n.getAttributes().contains( SideReversal.INSTANCE ) || ClientContext.getInstance().getSettings().getBoolean( "order.confirm", false );
    }

    /** Asks the user to confirm the order (or the reversal); yes proceeds, no cancels. */
    public void confirm( ValueHolder n, OrderCreator creator, Component parent, Component window, StepCallback callback )
    {
        // A reversal still has the side of the order it reverses: it turns only once that order is cancelled.
        String text = n.getAttributes().contains( SideReversal.INSTANCE ) ? Language.format( "Confirm_Reversal_Text", n.getDescription() )
            : Language.format( "Confirm_Order_Text", n.getDescription() );
        int answer = JOptionPane.showConfirmDialog( parent, text, Language.get( "Confirm_Order" ), JOptionPane.YES_NO_OPTION );
        if ( answer == JOptionPane.YES_OPTION )
            callback.proceed();
        else
            callback.cancel();
    }

    /** Sends the order, then its attached orders, and tells the callback. */
    static void route( OrderProcessor processor, ValueHolder order, StepCallback callback )
    {
        processor.manager.send( order );
        callback.proceed();
    }

    /** An algo starts only outside restricted mode. */
    static boolean canStartAlgo( OrderProcessor processor, ValueHolder n )
    {
        return !Settings.isRestricted();
    }

    static void startAlgo( OrderProcessor processor, ValueHolder n, DefaultDocumentHighlighter context, StepCallback callback )
    {
        context.setAlgoStarted();
        process( processor, context, n, callback );
    }

    /** A priced order without its price takes it from the market. */
    private static boolean needsMarketPrice( ValueHolder n )
    {
        return n.getOrderType().isPriced() && n.getLimitPrice() == Double.MAX_VALUE;
    }

    /** The contract has the side of the quote the order would trade against. */
    static boolean hasMarketPrice( ValueHolder n )
    {
        return !Double.isNaN( n.getHandle().getQuote( n.isBuy() ? ValueHandle.ASK : ValueHandle.BID ) );
    }

    /**
     * Readies an order for the back-end: a reversal order turns to the side opposite to the order it reverses, and a
     * priced order without a price takes the side of the quote it trades against.
     */
    public static void prepareOrder( ValueHolder n )
    {
        if ( n.getAttributes().contains( SideReversal.INSTANCE ) && n.getOrigin() == OrderOrigin.REVERSAL )
        {
            n.setSide( n.isBuy() ? ValueHolder.SELL : ValueHolder.BUY );
            n.getAttributes().remove( SideReversal.INSTANCE );
        }
        if ( needsMarketPrice( n ) && hasMarketPrice( n ) )
            n.setLimitPrice( n.getHandle().getQuote( n.isBuy() ? ValueHandle.ASK : ValueHandle.BID ) );
        n.fireChanged();
    }
}
