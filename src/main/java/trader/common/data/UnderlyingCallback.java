package trader.common.data;

import jclient.ValueHandle;

/**
 * Receives the underlying contract of a lookup, or why there is none.
 */
public interface UnderlyingCallback
{
	void onUnderlyingResolved(ValueHandle underlying);

	void onUnderlyingFailed(String error);
}
