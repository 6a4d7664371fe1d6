package feature.mdbuttons;

import java.awt.Component;

import jccp.MarketDataType;

import jclient.record.KeepAlivePreference;

/**
 * The market data choices of a window: the data type, whether subscriptions are kept alive, and
 * whether only snapshots are taken.
 */
public class MarketDataButtons
{
	private final MarketDataType type;
	private final KeepAlivePreference keepAlive;
	private final boolean snapshot;
	private Component owner;

	public MarketDataButtons(MarketDataType type, KeepAlivePreference keepAlive, boolean snapshot)
	{
		this.type = type;
		this.keepAlive = keepAlive;
		this.snapshot = snapshot;
	}

	public void setOwner(Component owner)
	{
		this.owner = owner;
	}

	public boolean isSnapshot()
	{
		return snapshot;
	}
}
