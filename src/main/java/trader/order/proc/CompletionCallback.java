/*
 * A StepCallback that resumes order processing: proceed re-enters OrderProcessor.process with the
 * saved processor, highlighter, order holder and outer callback, while cancel only forwards to
 * that outer callback.
 */
package trader.order.proc;

import jclient.ValueHolder;

class CompletionCallback implements StepCallback
{
    final OrderProcessor owner;
	final DefaultDocumentHighlighter creationContext;
	final ValueHolder n;
	final StepCallback callback;
	
	CompletionCallback( OrderProcessor processor, DefaultDocumentHighlighter highlighter, ValueHolder n, StepCallback callback )
	{
	    this.owner = processor;
		this.creationContext = highlighter;
		this.n = n;
		this.callback = callback;
	}

    public void proceed()
    {
        OrderProcessor.process( owner, creationContext, n, callback );
    }

    public void cancel()
    {
        callback.cancel();
    }

}
