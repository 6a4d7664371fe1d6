package belvalio;

import jclient.ClientContext;

import trader.tab.AttachedEntry;
import trader.tab.TradingTab;

/**
 * What an order ticket frame with its chart keeps; a new frame takes the chart windows' size.
 */
public class IntegratedTicketContent extends AbstractContent
{
	private boolean changed;

	public void reset()
	{
		changed = false;
	}

	public boolean isChanged()
	{
		return changed;
	}

	public void init(ClientContext client, TradingTab parent)
	{
		parent.setSize(client.getSettings().getChartSettings().getWindowSettings().getChartWindowConfig().getLayout());
	}

	/** The frame shows again: what it shows differs from what was kept until it is saved. */
	public void attach(AttachedEntry view)
	{
		changed = true;
	}
}
