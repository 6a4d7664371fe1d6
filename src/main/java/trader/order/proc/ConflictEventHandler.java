/*
 * Records conflict attributes: for a conflict-by-order or conflict-by-contract event it adds the
 * event's attribute to the order's creation context, and it ignores every other event type.
 */
package trader.order.proc;

import jutils.Logger;

class ConflictEventHandler implements EventListener
{

    final OrderSubmitter submitter;

    ConflictEventHandler( OrderSubmitter submitter )
    {
        this.submitter = submitter;
    }

    public boolean isEnabled()
    {
        return true;
    }

    public void onEvent( OrderCreationEvent event )
    {
        // Only the two conflict types break out to the code below; START, FATAL_ERROR, END and any
        // other type return at once.
        switch ( event.getType() )
        {
            default:
                return;
            case CONFLICT_BY_ORDER:
            case CONFLICT_BY_CONTRACT:
                break;
            case FATAL_ERROR:
            case END:
                return;
        }

        if ( event.getAttribute() != null )
        {
            event.getOrder().getCreationContext().add( event.getAttribute() );
        }
        else
        {
            Logger.warning( "Unsupported case, attribute:" + event );
        }
    }
}
