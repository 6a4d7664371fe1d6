/*
 * Polls until the order manager reached through ReadinessCheck is not busy, then runs the check's
 * task once; if Logger.sleep(1000) returns false it stops without running it.
 */
package trader.order.proc;

import jutils.Logger;

class ReadinessWaiter implements Runnable
{
    final ReadinessCheck owner;
    
    ReadinessWaiter( ReadinessCheck owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        do {
            if ( !ReadinessCheck.getContext( owner ).getOrderManager().isBusy() )
            {
                ReadinessCheck.getTask( owner ).run();
                
                return;
            }
        }
        while( Logger.sleep( 1000 ) );
    }
}
