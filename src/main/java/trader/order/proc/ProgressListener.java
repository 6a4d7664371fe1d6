/*
 * Listener for a processed order's progress, with readiness and completion queries and start and
 * finish callbacks; NOOP is the shared do-nothing instance.
 */
package trader.order.proc;

import obtator.trader.common.Destroyable;

/**
 * Base interface for processed order progress listeners.
 */
public interface ProgressListener
    extends
        Destroyable
{
    public static ProgressListener NOOP = new NoOpListener();

    public boolean isReady();

    public boolean isDone();

    public void onStart( OrderCreationEvent event );

    public void onFinish( OrderCreationEvent event );
}
