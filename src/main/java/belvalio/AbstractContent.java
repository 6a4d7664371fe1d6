package belvalio;

import jclient.ClientContext;

import trader.tab.AttachedEntry;
import trader.tab.TradingTab;

/**
 * The settings content of a window's tab: reset to the saved state, whether it was changed, and its set-up for the
 * window and the entry it belongs to.
 */
public abstract class AbstractContent
{
	public abstract void reset();

	public abstract boolean isChanged();

	public abstract void init(ClientContext client, TradingTab parent);

	public abstract void attach(AttachedEntry view);
}
