package obtator.jauthentication;

import jutils.Logger;
import jutils.WorkerThread;

/**
 * Thread that checks the auth timeout state once a second and notifies the
 * timeout listener when the timeout has passed.
 */
class AuthTimeoutMonitor extends WorkerThread
{
	final AuthTimeoutState tracker;
	
	public AuthTimeoutMonitor(AuthTimeoutState tracker)
	{
		super("AuthTimeoutMonitorThread");
		this.tracker = tracker;
	}

	@Override
	public void run()
	{
		Logger.log("Starting ");
		while (!isInterrupted())
		{
			// stop when the pause was interrupted
			if (!pause(1000L))
				break;
			
			TimeoutListener callback = null;
			boolean timeout;
			// Both values are read under the tracker lock, and the listener is then called without
			// that lock held.
			synchronized (tracker)
			{
				// The timeout fires only when the elapsed time is strictly greater than the limit.
				timeout = AuthTimeoutState.getElapsed(tracker) > AuthTimeoutState.getLimit(tracker);
				callback = AuthTimeoutState.getListener(tracker);
			}
			if (timeout)
			{
				Logger.log("AuthTimeoutMonitor: Timeout!");
				// With no listener set, a timeout is only logged before the tracker stops.
				if (callback != null)
					callback.onTimeout();
				// Turn off the timer so the thread just goes to sleep again
				// and does not generate a loop of timeout callbacks.
				tracker.stop();
			}
		}
		
		Logger.log("Terminating");
	}
}
