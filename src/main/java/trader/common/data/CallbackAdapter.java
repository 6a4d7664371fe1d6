package trader.common.data;

import java.util.function.Consumer;

import jclient.MarketDataManager;

import jfix.FixMessage;

/**
 * Hands a security-definition answer to a callback: its contract, or the reason it was refused.
 */
public class CallbackAdapter implements Consumer<FixMessage>
{
	private final SecurityCallback m_callback;

	public CallbackAdapter(SecurityCallback callback)
	{
		m_callback= callback;
	}

	public void accept(FixMessage message)
	{
		if(message.get(6008) == null || message.get(969) == null)
		{
			m_callback.onRejected(message.get(58) == null ? "no contract id (6008) or min tick (969)" : message.get(58));
			return;
		}
		m_callback.onSecurityReceived(MarketDataManager.toHandle(message));
	}
}
