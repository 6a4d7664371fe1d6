package jsecdef.batch;

import jclient.ValueHandle;

/**
 * Receives the contracts of a batch request, once all of them are answered.
 */
public interface BatchListener
{
	void onBatch(ValueHandle[] handles);
}
