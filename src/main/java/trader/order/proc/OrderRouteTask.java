/*
 * Runnable that calls OrderProcessor.route with the processor, order and callback taken from its
 * context.
 */
package trader.order.proc;

class OrderRouteTask implements Runnable {

	final OrderRouteContext context;
	
	OrderRouteTask( OrderRouteContext context )
	{
		this.context = context;
	}
	
	public void run()
	{
		OrderProcessor.route( context.processor, context.order, context.callback );
	}

}
