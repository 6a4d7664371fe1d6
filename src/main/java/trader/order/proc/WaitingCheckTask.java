/*
 * Scans the orders waiting in a WaitingQueue. Each ready item is dequeued and proceeds, and each
 * expired one is dequeued, logged and cancelled, both on the Swing event thread; any other item
 * stays queued.
 */
package trader.order.proc;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jutils.Logger;

/**
 * Goes through the orders waiting for market data: the ready ones go on, the ones waited for too long give up.
 */
class WaitingCheckTask implements Runnable
{
    final WaitingQueue queue;

    WaitingCheckTask( WaitingQueue queue )
    {
        this.queue = queue;
    }

    public void run()
    {
        List < DocumentHighlighter > items;
        List < DocumentHighlighter > waiting = WaitingQueue.itemsOf( queue );
        // Copying the list under its own lock lets the loop dequeue items without changing the
        // list it walks; items added after the copy wait for the next run.
        synchronized ( waiting )
        {
            items = new ArrayList < DocumentHighlighter >( waiting );
        }
        for ( final DocumentHighlighter item : items )
        {
            if ( item.isReady() )
            {
                WaitingQueue.dequeue( queue, item );
                SwingUtilities.invokeLater( item::proceed );
            }
            else if ( item.isExpired() )
            {
                WaitingQueue.dequeue( queue, item );
                Logger.warning( "No market data for " + item.getOrder() );
                SwingUtilities.invokeLater( item::cancel );
            }
        }
    }
}
