/*
 * Hands itself to a StartupTask through Logger.invokeLater when an algo step completes, instead of
 * doing any work on the calling thread.
 */
package trader.order.proc;

import feature.xmlalgo.CompletionListener;

import jclient.ValueHolder;

import jutils.Logger;

class AlgoStartTask implements CompletionListener {
    final OrderProcessor owner;
	final ValueHolder n;
	final StepCallback callback;
	final DefaultDocumentHighlighter creationContext;
	
	AlgoStartTask( OrderProcessor processor, ValueHolder n, StepCallback callback, DefaultDocumentHighlighter highlighter  )
	{
	    this.owner = processor;
		this.n = n;
		this.callback = callback;
		this.creationContext = highlighter;
	}
	
	@Override
	public void onComplete()
	{
	    // StartupTask reads n, callback, owner and creationContext straight from this instance, so
	    // these fields must stay set.
	    Logger.invokeLater( new StartupTask( this ) );
	}
}
