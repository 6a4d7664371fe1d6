/*
 * Checks an order before it is placed: check first strips 'Outside RTH' and 'Allow pre-open'
 * attributes that do not apply to the order and warns the user in a message pane. Then, only when
 * the checker was built with outsideRth set, it either launches an algo order or tells the
 * callback to proceed. With outsideRth false, or a null holder, the callback is never called.
 */
package trader.order.proc;

import feature.algotrader.AlgoOrderLauncher;

import jattrib.attribs.AllowPreOpenForRth;
import jattrib.attribs.OutsideRth;

import jclient.ClientContext;
import jclient.OrderCreator;
import jclient.ValueHolder;

import jfix.Settings;

import jextend.MessagePane;
import jextend.MessageStyles;

import trader.order.OrderAcceptance;
import trader.order.OrderChecker;
import trader.order.OrderEntry;
import trader.order.PlacementCallback;

/**
 * Verifies order before processing.
 */
public class OrderAttributeChecker
    implements
        OrderChecker
{
    private final OrderCreator creator;
    private final boolean outsideRth;

    public boolean isEnabled()
    {
        return outsideRth;
    }

    public OrderAttributeChecker( OrderCreator creator, boolean outsideRth )
    {
        this.creator = creator;
        this.outsideRth = outsideRth;
    }

    public void check( ValueHolder n, PlacementCallback callback )
    {
        if ( n != null )
        {
            applyRthAttributes( n );

            if ( !outsideRth )
                return;

            if ( creator.getSettings().getAlgoStrategy() != null )
            {
                // With an algo strategy configured, orders without a positive id, or any order in
                // restricted mode, stop here; the rest go to AlgoOrderLauncher instead of the
                // callback.
                if ( n.getOrderId() <= 0 || Settings.isRestricted() )
                    return;

                new AlgoOrderLauncher( n ).launch();
                return;
            }

            callback.proceed( n, true );
        }
    }


    /**
     * Removes the 'Outside RTH' and 'Allow pre-open' attributes that do not apply to the order
     * and tells the user about it.
     */
    private void applyRthAttributes( ValueHolder n )
    {
    	// Holds the label of the last removed attribute; if both are removed, the pre-open label
    	// overwrites the outside RTH one, so the warning names only one attribute.
    	String attrDesc = null;
    	
    	if ( creator.getSettings().isOutsideRth() )
    	{
    		if ( !OutsideRth.INSTANCE.isApplicable( n ) )
    		{
    			attrDesc = "'" + OutsideRth.INSTANCE.getLabel().text() + "'";
    			
    			n.getAttributes().remove( OutsideRth.INSTANCE );
    		}
    	}
    	
        if ( creator.getSettings().isAllowPreOpen() )
    	{
        	if ( !AllowPreOpenForRth.INSTANCE.isApplicable( n ) )
        	{
        		attrDesc = "'" + AllowPreOpenForRth.INSTANCE.getLabel().text() + "'";
        		
    			n.getAttributes().remove( AllowPreOpenForRth.INSTANCE );
        	}
    	}
        
        if ( attrDesc != null )
        {
        	// The warning is shown only if a message pane is found for the creator's owner with
        	// the argument 1.
        	MessagePane pane = ClientContext.getInstance().getPanes().find( creator.getOwner(), 1 );

        	if ( pane != null )
        	{
        		pane.showMessage( n.getKey(),
        				MessageStyles.WARNING.format( "Attribute " + attrDesc + " is ignored based on the order type and destination. PlaceOrder is now being processed." ) );
        	}        		
        }    	
    }

    public static boolean isAccepted( OrderEntry entry )
    {
        return OrderAcceptance.isAccepted( entry );
    }
}
