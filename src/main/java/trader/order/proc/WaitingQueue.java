/*
 * Holds DocumentHighlighter items in a list guarded by synchronizing on that list, and drives a
 * PeriodicTask named md_waiting, created with 1000, that runs a WaitingCheckTask. Adding an item
 * or calling wakeUp triggers the task; clear stops it and empties the list. Other classes reach
 * the queue through the static helpers.
 */
package trader.order.proc;

import java.util.ArrayList;
import java.util.List;

import jutils.thread.PeriodicTask;

class WaitingQueue
{
    private final List < DocumentHighlighter > items = new ArrayList < DocumentHighlighter >() ;
    
    private final Runnable wakeRunnable = new WaitingCheckTask( this ); 
        
    private final PeriodicTask worker = new PeriodicTask( "md_waiting", 1000, wakeRunnable );

    public void clear()
    {
        worker.stop();
        
        synchronized ( items ) 
        {
        	items.clear();
        } 
    }
    
    private void removeItem( DocumentHighlighter d )
    {
        synchronized ( items ) 
        {
        	items.remove( d );
        } 
    }
    
    private void wake()
    {
        worker.trigger();
    }
    
    private void addItem( DocumentHighlighter d )
    {
        synchronized ( items ) 
        {
        	items.add( d );
        }
        
        worker.trigger(); 
    }

    static void enqueue( WaitingQueue queue, DocumentHighlighter d )
    {
        queue.addItem( d );
    }

    /**
     * Returns the live list rather than a copy, so callers must synchronize on it as this class
     * does.
     */
    static List < DocumentHighlighter > itemsOf( WaitingQueue queue )
    {
        return queue.items;
    }

    static void dequeue( WaitingQueue queue, DocumentHighlighter d )
    {
        queue.removeItem( d );
    }

    static void wakeUp( WaitingQueue queue )
    {
        queue.wake();
    }

}
