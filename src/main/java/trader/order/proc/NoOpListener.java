/*
 * ProgressListener that does nothing: it reports neither ready nor done, and its start, finish and
 * destroy callbacks are empty.
 */
package trader.order.proc;

class NoOpListener implements ProgressListener
{
    public boolean isReady()
    {
        return false;
    }

    public boolean isDone()
    {
        return false;
    }

    public void onStart( OrderCreationEvent event )
    {}

    public void onFinish( OrderCreationEvent event )
    {}

    public void destroy()
    {}
}
