package trader.common.data;

import jclient.ValueHandle;

/**
 * Hears the contract the back-end made or found for a request, or why it refused.
 */
public interface SecurityCallback
{
	void onSecurityReceived(ValueHandle value);

	void onRejected(String reason);
}
