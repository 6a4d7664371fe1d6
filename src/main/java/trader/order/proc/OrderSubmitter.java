/*
 * Prepares new orders for conflict checking against order defaults. validate registers a
 * ConflictEventHandler on the event queue for the transaction; that handler later collects
 * conflicting attributes into the order's creation context. hasConflict reads that context,
 * together with the order's own type, TIF and exchange holders, to decide whether a conflict
 * exists. applyDefaults separately applies the order's non-explicit default attributes.
 */
package trader.order.proc;

import feature.destination.ExchangesRepository;

import jattrib.Attribute;
import jattrib.Attributes;
import jattrib.attribs.holder.ExchangeHolder;
import jattrib.attribs.holder.OrderTypeHolder;
import jattrib.attribs.holder.TIFHolder;
import jattrib.attribs.orderdef.OrderDefaultAttribute;
import jattrib.attribs.orderdef.PresetsConflictIndicator;

import jclient.ClientContext;
import jclient.OrderCreator;
import jclient.ValueHolder;

import jfix.Settings;
import jfix.TimeInForce;

import jibtypes.OrderType;

import belvalio.OrderDefault;

import jutils.Logger;

import obtator.trader.common.Destroyable;

/**
 * Sets up conflict handling and order defaults for created orders.
 */
public class OrderSubmitter
    implements
        Destroyable
{
    private final EventQueue queue;
    private ClientContext manager;

    public OrderSubmitter( EventQueue queue )
    {
        this.queue = queue;
    }

    private ClientContext getManager()
    {
        // Caches the ClientContext on first use; after destroy clears it, the next call fetches it
        // again.
        return manager == null ? (manager = ClientContext.getInstance()) : manager;
    }

    public void destroy()
    {
        manager = null;
    }

    /**
     * Validates placed order and sets up the conflict handler if needed.
     */
    public int validate( ValueHolder handle, OrderCreator creator, int txId )
    {
        // Any one of these conditions skips conflict handling and returns txId unchanged, for
        // example restricted mode, a suspended context, disabled presets or conflict checks,
        // modify, attached, basket or silent orders, a missing required strategy, an already
        // resolved conflict, order type NONE, or an already transmitted order.
        if ( Settings.isRestricted() || getManager().isSuspended() || !getManager().getFeatures().isPresetsEnabled() || !getManager().getFeatures().isConflictCheckEnabled() || !handle.isNewOrder()
                || creator.isModify() || OrderCreator.isAttached( creator ) || creator.isBasket() || creator.isSilent()
                || creator.getSettings().isStrategyRequired() && creator.getStrategy() == null || creator.isConflictResolved() || creator.getOrderType() == OrderType.NONE
                || handle.isTransmitted() )
            return txId;

        // Without a transaction id, the queue's current count becomes the id; a count of 3 gives
        // txId 3, and the listener is registered under that returned id.
        if ( txId == EventQueue.NO_ID )
        {
            txId = queue.getCount();
        }

        queue.addListener( txId, new ConflictEventHandler( this ) );

        return txId;
    }

    /**
     * Applies the order default attributes of the given order n that are not set explicitly.
     */
    public void applyDefaults( int txId, ValueHolder sourceValue, ValueHolder n )
    {
        OrderDefault defaultValues = n.getOrderDefault();

        if ( defaultValues != null )
        {
            Attributes attribs = new Attributes();

            // Only OrderDefaultAttribute entries that are not set explicitly are collected, so
            // explicit values are left as they are.
            for ( Attribute attribute : defaultValues.getAttributes().values() )
            {
                if ( attribute instanceof OrderDefaultAttribute )
                {
                    if ( !attribute.isExplicit() )
                    {
                        attribs.add( attribute );
                    }
                }
            }

            if ( !attribs.isEmpty() )
            {
                // A new OrderDefault under the order's defaults key holds only the collected
                // attributes, so Attributes.apply never sees the explicit ones.
                OrderDefault orderDefault = new OrderDefault( n.getDefaultsKey() );
                orderDefault.getAttributes().putAll( attribs );

                Attributes.apply( txId, getManager().getOrderManager().getDefaultsContext(), n, null, orderDefault, n.getPresetsContext() );
            }
        }
        else
        {
            Logger.warning( "Unable to identify order default for:" + n );
        }
    }

    /**
     * Checks if there is an explicit conflict with order declared attributes.
     */
    public boolean hasConflict( ValueHolder n, Attribute[] orderAttributes )
    {
        boolean hasConflict = false;

        Attributes creationContext = n.getCreationContext();

        for ( Attribute attribute : Logger.asCollection( creationContext.values().toArray( new Attribute[ 0 ] ) ) )
        {
            // The conflict indicator itself and attributes not applicable to the order are
            // skipped, and only order default attributes are tested against the context.
            if ( attribute.getClass() == PresetsConflictIndicator.class )
                continue;

            if ( !attribute.isApplicable( n ) )
                continue;

            if ( attribute instanceof OrderDefaultAttribute )
            {
                hasConflict |= creationContext.conflicts( attribute );
            }
        }

        // Among the given attributes only the order type, TIF and exchange holders count, matched
        // by exact class; each is tested only when its value is configurable or, for the exchange,
        // when it resolves to something other than the default repository entry.
        for ( Attribute attribute : orderAttributes )
        {
            if ( attribute.getClass() == OrderTypeHolder.class )
            {
                if ( OrderType.isConfigurable( n.getOrderType() ) )
                {
                    hasConflict |= creationContext.conflicts( attribute );
                }
            }
            else if ( attribute.getClass() == TIFHolder.class )
            {
                if ( TimeInForce.isConfigurable( n.getTif() ) )
                {
                    hasConflict |= creationContext.conflicts( attribute );
                }
            }
            else if ( attribute.getClass() == ExchangeHolder.class )
            {
                if ( ExchangesRepository.DEFAULT != getManager().getDestinationManager().getExchangeResolver().resolve( n ) )
                {
                    hasConflict |= creationContext.conflicts( attribute );
                }
            }
        }

        return hasConflict;
    }
}
