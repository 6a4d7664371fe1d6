package feature.mdbuttons;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import jccp.MarketDataType;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.record.KeepAlivePreference;

import ji18n.Language;

/**
 * The market data choices of a window: the data type, whether subscriptions are kept alive, and
 * whether only snapshots are taken; and its buttons, which offer to subscribe a contract whose
 * quotes have not come.
 */
public class MarketDataButtons
{
	private final MarketDataType type;
	private final KeepAlivePreference keepAlive;
	private final boolean snapshot;
	private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
	private Component owner;
	private ValueHandle subscribed;

	public MarketDataButtons(MarketDataType type, KeepAlivePreference keepAlive, boolean snapshot)
	{
		this.type = type;
		this.keepAlive = keepAlive;
		this.snapshot = snapshot;
		panel.setName("marketDataButtons");
	}

	public void setOwner(Component owner)
	{
		this.owner = owner;
	}

	public boolean isSnapshot()
	{
		return snapshot;
	}

	public JPanel getPanel()
	{
		return panel;
	}

	public boolean hasButtons()
	{
		return panel.getComponentCount() > 0;
	}

	/** The buttons for the contract: a subscription button while it has no quotes and this window has not subscribed it. */
	public void updateVisibility(final ValueHandle handle)
	{
		panel.removeAll();
		if (!ValueHandle.isEmpty(handle) && !snapshot && handle != subscribed && Double.isNaN(handle.getQuote(ValueHandle.LAST)))
		{
			JButton subscribe = new JButton(Language.format("Md_subscribe", handle.getSymbol()));
			subscribe.setName("mdSubscribe");
			subscribe.addActionListener(e -> {
				subscribed = handle;
				ClientContext.getInstance().getMarketData().subscribe(handle);
				updateVisibility(handle);
			});
			panel.add(subscribe);
		}
		panel.revalidate();
		panel.repaint();
	}
}
