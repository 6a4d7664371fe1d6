/*
 * Shows the ALGO_START dialog and then checks OrderProcessor.canStartAlgo; if either returns false
 * the callback is cancelled, otherwise the algo starts with the owner's state.
 */
package trader.order.proc;

import feature.messages.MessageDialogs;

class StartupTask implements Runnable
{
	final AlgoStartTask owner;
	
	StartupTask( AlgoStartTask owner )
	{
		this.owner = owner;
	}
	
	public void run()
	{
		boolean flag = MessageDialogs.ALGO_START.show( (Object)owner.n );

        if ( !flag )
		{
			owner.callback.cancel();
			return;
		}
		    
		flag = OrderProcessor.canStartAlgo( owner.owner, owner.n );

		if ( !flag )
		{
			owner.callback.cancel();
			return;
		}

		OrderProcessor.startAlgo( owner.owner, owner.n, owner.creationContext, owner.callback );
	}
}
