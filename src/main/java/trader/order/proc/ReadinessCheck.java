package trader.order.proc;

import jclient.ClientContext;

/**
 * Runs a task once the order manager is idle: at once when it is, else from a waiting thread.
 */
class ReadinessCheck
{
    private final ClientContext context;
    private final Runnable task;

    ReadinessCheck( ClientContext context, Runnable task )
    {
        this.context = context;
        this.task = task;
    }

    void start()
    {
        if ( !context.getOrderManager().isBusy() )
        {
            task.run();
            return;
        }
        Thread waiter = new Thread( new ReadinessWaiter( this ), "order-readiness" );
        waiter.setDaemon( true );
        waiter.start();
    }

    static ClientContext getContext( ReadinessCheck check )
    {
        return check.context;
    }

    static Runnable getTask( ReadinessCheck check )
    {
        return check.task;
    }
}
