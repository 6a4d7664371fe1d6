/*
 * Runs when the reversal wait expires: if the update path has not already taken the shared lock,
 * it stops observing the source order and shows a timeout message naming it.
 */
package trader.order.proc;

import jutils.Logger;

import trader.common.tag.ExerciseTags;

class ReversalTimeoutTask implements Runnable {
	final ReversalOrderHandler reversal;
	
	ReversalTimeoutTask( ReversalOrderHandler reversal )
	{
		this.reversal = reversal;
	}
	
	public void run()
	{
		if ( !ReversalOrderHandler.getLock( reversal ).trySet( true ) )
			return;

		ReversalOrderHandler.getSourceOrder( reversal ).detach( reversal );
		
		Logger.showMessage( ReversalOrderHandler.getSourceOrder( reversal ).getWindow(), ExerciseTags.REVERSAL_TIMEOUT.format( new String[]{ReversalOrderHandler.getSourceOrder( reversal ).getDescription(true)} ) );
	}	
}
